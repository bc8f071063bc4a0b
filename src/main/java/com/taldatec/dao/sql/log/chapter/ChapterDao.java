/*
 * Runs the chapter log statements through iBatis: one batched insert of a list of log beans, a
 * lookup by id, and a paged, filtered list query. Each string passed to insert or a query method
 * names a mapped statement and must match its id in the mapping.
 */
package com.taldatec.dao.sql.log.chapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterDao extends BaseSqlMapDao implements IChapterDao {

	public ChapterDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChapterBean(List<BaseLogBean> baseLogBean) {
		insert("addChapterBean", baseLogBean);
	}

	@Override
	public ChapterBean getChapterBean(long id) {
		return (ChapterBean) queryForObject("getChapterBean", id);
	}

    @SuppressWarnings("unchecked")
    @Override
    public List<ChapterBean> getChapterBeanList(long roleId, EPlayType op_type, String start_time, String end_time, int item_id,
            int page) {
        // Builds the named parameters for getChapterBeanList, with the enum passed as its int
        // value. offSet counts the rows on the pages before the requested one: page 1 gives 0, and
        // page 3 gives 2 × PER_PAGE_COUNT.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("playType", op_type.getValue());
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        param.put("item_id", item_id);
        List<ChapterBean> result = queryForList("getChapterBeanList", param);
        return result;
    }
}
