/*
 * Contract for storing a batch of card foster log beans and reading them by id or 1-based page.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardFosterDao {

    public void addCardFosterBean(List<BaseLogBean> baseLogBean);

    public CardFosterBean getCardFosterBean(long id);

    public List<CardFosterBean> getCardFosterBeanList(long roleId, String beginTime, String endTime, int carRefdId,
            int page);

}
