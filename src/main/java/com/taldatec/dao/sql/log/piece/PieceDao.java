/*
 * Maps the piece DAO calls onto named iBATIS statements through BaseSqlMapDao, and builds a
 * parameter map for the paged, filtered list query.
 */
package com.taldatec.dao.sql.log.piece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieceDao extends BaseSqlMapDao implements IPieceDao {

	public PieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addPieceBean(List<BaseLogBean> baseLogBean) {
		insert("addPieceBean", baseLogBean);
	}

	@Override
	public PieceBean getPieceBean(long id) {
		return (PieceBean) queryForObject("getPieceBean", id);
	}

	@Override
	public List<PieceBean> getPieceBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page,int op_type,EDropType pieceType) {
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("roleId", roleId);
		// A null play type becomes -1. PieceProvider passes null this way when it filters by op
		// type only.
		param.put("playType", playType == null ? -1 : playType.getValue());
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Page 1 starts at offset 0. With a page size of 20, page 2 starts at offset 20.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("op_type", op_type);
		param.put("item_id", item_id);
		// pieceType is dereferenced here, so a null value throws before the query runs.
		param.put("pieceType", pieceType.getValue());
		return queryForList("getPieceBeanList", param);
	}

}
