/*
 * GM handler that broadcasts content as a bulletin notice through NoticeModular and answers result
 * 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.modular.notice.NoticeModular;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class PostBulletin extends GmCommand {

	@Override
	public String handlerRequest(Map<String, String> map) {
		// All four numeric fields must be present and parse as int, or the request throws; of the
		// inputs only content is passed to sendBulletinNotice.
		int gateway_id = Integer.parseInt(map.get("gateway_id")); 
		int game_id = Integer.parseInt(map.get("game_id"));  
		String content = map.get("content");
		int times = Integer.parseInt(map.get("times"));  
		int interval = Integer.parseInt(map.get("interval")); 

		NoticeModular noticeModular = SpringContextHolder.getBean("noticeModular", NoticeModular.class);
		noticeModular.sendBulletinNotice(content);

		ReturnCode returnCode = new ReturnCode();
		returnCode.result = 1;
		return XmlTool.objToXml(returnCode);
	}

}
