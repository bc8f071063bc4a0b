/*
 * Maps the card destiny log calls onto named iBATIS statements through BaseSqlMapDao: a batch
 * insert, a fetch by id, and a paged query by role, time range and item id.
 */
package com.taldatec.dao.sql.log.carddestiny;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDestinyDao extends BaseSqlMapDao implements ICardDestinyDao {

    public CardDestinyDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addCardDestinyBean(List<BaseLogBean> baseLogBean) {
        // The whole list goes as one parameter object to the "addCardDestinyBean" statement, so
        // one call covers the full batch.
        insert("addCardDestinyBean", baseLogBean);
    }

    @Override
    public CardDestinyBean getCardDestinyBean(long id) {
        return (CardDestinyBean) queryForObject("getCardDestinyBean", Long.valueOf(id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CardDestinyBean> getCardDestinyBeanList(long roleId, String start_time, String end_time, int item_id,
            int page) {
        // Keys must match the names the "getCardDestinyBeanList" statement reads; item_id carries
        // the caller's card ref id.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);

        param.put("start_time", start_time);
        param.put("end_time", end_time);
        // Pages count from 1: page 1 gives offset 0, and with a page size of 20, page 3 gives
        // offset 40.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        param.put("item_id", item_id);
        return queryForList("getCardDestinyBeanList", param);
    }

}
