/*
 * GM report that lists every gang with its name, level, member count, leader name and creation
 * time, serialized to XML through XStream.
 */
package com.taldatec.http.gm.command;

import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CorpsTotal extends GmCommand {

	/**
	 * Serialized as Response; the XML element names come from these field names, so renaming a
	 * field changes the reply.
	 */
	@XStreamAlias("Response")
	static class Return {
		public int result;
		public int count;
		/**
		 * XStreamImplicit writes each entry as a repeated corps_info element directly under
		 * Response, with no wrapping list element.
		 */
		@XStreamImplicit(itemFieldName="corps_info")
		public List<CorpsInfo> corpsInfoList;
	}

	static class CorpsInfo {
		public String corps_name;
		public int corps_level;
		public int corps_count;
		public String corps_creaetor;
		public String corps_createtime;
	}

	@Override
	public String handlerRequest(Map<String, String> map) {
		GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
		Return returnInfo = new Return();

		Collection<Gang> allGang = gangModular.getAllGang();
		// No gangs gives result -1 with count 0 and no list set.
		if (allGang.size() == 0) {
			returnInfo.result = -1;
			return XmlTool.objToXml(returnInfo);
		}

		returnInfo.result = 1;
		// count always equals the number of corps_info entries added below.
		returnInfo.count = allGang.size();
		returnInfo.corpsInfoList = new ArrayList<CorpsInfo>();
		for (Gang gang : allGang) {
			GangBean gangBean = gang.getBean();

			CorpsInfo corpsInfo = new CorpsInfo();
			corpsInfo.corps_name = gangBean.getName();
			corpsInfo.corps_level = gangBean.getLevel();
			// DateUtil turns the creation time into text before serialization.
			corpsInfo.corps_createtime = DateUtil.getDateFromatStr(gangBean.getCreateTime());
			corpsInfo.corps_creaetor = gang.getGangleader().getName();
			corpsInfo.corps_count = gang.getGangMemberData().size();

			returnInfo.corpsInfoList.add(corpsInfo);
		}
		return XmlTool.objToXml(returnInfo);
	}

}
