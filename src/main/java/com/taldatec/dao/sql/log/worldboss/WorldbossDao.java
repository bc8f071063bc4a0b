/*
 * Backs the worldboss log DAO with BaseSqlMapDao statements, building a parameter map for the
 * paged list query.
 */
package com.taldatec.dao.sql.log.worldboss;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldbossDao extends BaseSqlMapDao implements IWorldbossDao {

    public WorldbossDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addWorldbossBean(List<BaseLogBean> worldbossBean) {
        insert("addWorldbossBean", worldbossBean);
    }

    @Override
    public WorldbossBean getWorldbossBean(long id) {
        return (WorldbossBean) queryForObject("getWorldbossBean", id);
    }

    @Override
    public List<WorldbossBean> getWorldbossBeanList(long roleId, String start_time, String end_time, int item_id,
                                                    int page) {
        // The keys must match the names the getWorldbossBeanList statement uses, and some differ
        // from the Java parameter names, for example start_time and item_id.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        // Pages count from 1. With PER_PAGE_COUNT at 20, page 1 gives offset 0 and page 3 gives
        // 40; a page below 1 gives a negative offset.
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        param.put("item_id", item_id);
        return (List<WorldbossBean>) queryForList("getWorldbossBeanList", param);
    }

}
