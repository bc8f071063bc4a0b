/*
 * XML-mapped reward good that turns its drop type, reference id and count into a change record, a
 * DropInfo protocol message or a log string.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.S2C_Protocol;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BaseGoodDef {
	@XStreamAsAttribute
	public EDropType dropType;
	@XStreamAsAttribute
	public int refId;
	@XStreamAsAttribute
	public int num;
	@XStreamAsAttribute
	public int originNum;
	
	public ChangeInfo getChangeInfo() {
		return TypeFactory.createChangeInfo(dropType, refId, num, 1);
	}
	
	public S2C_Protocol.DropInfo getMsg() {
		S2C_Protocol.DropInfo.Builder builder = S2C_Protocol.DropInfo.newBuilder();
		builder.setDropType(dropType.getValue());
		builder.setCount(num);
		builder.setRefId(refId);
		return builder.build();
	}
	/** 奖励字符串 */
	public String getAwardLogStr() {
		// E.g. refId 1001 and num 5 give the drop type's string form followed by ,1001,5; and the
		// trailing semicolon separates entries when strings are joined.
		return dropType + "," + refId + "," + num+";";
	}
	 
}
