/*
 * Declares the batch insert and the lookup by id for rank log entries.
 */
package com.taldatec.dao.sql.log.rank;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IRankDao {

    void addRankBean(List<BaseLogBean> beanList);

    RankBean getRankBean(long id);
}
