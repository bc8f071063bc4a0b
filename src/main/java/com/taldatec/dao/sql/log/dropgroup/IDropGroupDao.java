/*
 * Drop-group log DAO contract: a batch insert of log beans, plus a paged query by role, play type,
 * time range and item id.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

public interface IDropGroupDao {

	public void addDropGroupBean(List<BaseLogBean> baseLogBeans);

	public  List<DropGroupBean> getDropGroupBeanList(long roleId, EPlayType playType, String start_time, String end_time, int item_id,int page);

}
