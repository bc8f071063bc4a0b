/*
 * Contract for piece log records: a batch insert, a lookup by id, and a paged list filtered by
 * role, play type, time range, item, op type and drop type.
 */
package com.taldatec.dao.sql.log.piece;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;

import java.util.List;

public interface IPieceDao {
	public void addPieceBean(List<BaseLogBean> baseLogBean);

	public PieceBean getPieceBean(long id);
	
	public List<PieceBean> getPieceBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page,int op_type,EDropType pieceType);
}
