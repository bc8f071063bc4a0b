/*
 * Maps the card foster log calls onto named iBATIS statements through BaseSqlMapDao: a batch
 * insert, a fetch by id, and a paged query by role, time range and item id.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardFosterDao extends BaseSqlMapDao implements ICardFosterDao {

    public CardFosterDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addCardFosterBean(List<BaseLogBean> baseLogBean) {
        // The full list is passed as a single parameter to "addCardFosterBean", so one call writes
        // a whole batch.
        insert("addCardFosterBean", baseLogBean);
    }

    @Override
    public CardFosterBean getCardFosterBean(long id) {
        return (CardFosterBean) queryForObject("getCardFosterBean", Long.valueOf(id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CardFosterBean> getCardFosterBeanList(long roleId, String start_time, String end_time, int item_id,
            int page) {
        // Keys must match the names the "getCardFosterBeanList" statement reads; item_id receives
        // the caller's card ref id.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);

        param.put("start_time", start_time);
        param.put("end_time", end_time);
        // Page numbers start at 1: page 1 gives offset 0, and with 20 rows per page, page 4 gives
        // offset 60.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        param.put("item_id", item_id);
        return queryForList("getCardFosterBeanList", param);
    }

}
