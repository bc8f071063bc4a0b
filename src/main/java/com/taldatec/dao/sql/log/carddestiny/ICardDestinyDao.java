/*
 * Contract for storing a batch of card destiny log beans and reading them back by id or by 1-based
 * page.
 */
package com.taldatec.dao.sql.log.carddestiny;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardDestinyDao {

    public void addCardDestinyBean(List<BaseLogBean> baseLogBean);

    public CardDestinyBean getCardDestinyBean(long id);

    public List<CardDestinyBean> getCardDestinyBeanList(long roleId, String beginTime, String endTime, int carRefdId,
            int page);

}
