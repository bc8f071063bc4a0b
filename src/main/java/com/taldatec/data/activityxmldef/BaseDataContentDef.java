/*
 * XML-mapped base for activity content entries, holding the VIP requirement, page id and texts
 * that the charge and item content types extend.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BaseDataContentDef {
	/** VIP等级生效 */
	@XStreamAsAttribute
	protected int vipLevel;
	/** VIP等级时加入倍数 */
	@XStreamAsAttribute
	protected int vipMultiple;
	/** 嵌入页面ID （如果没有页面则以这个参数表示活动状态）*/
	@XStreamAsAttribute
	protected int guId;
	/** 描述 */
	@XStreamAsAttribute
	protected String desc;
	/** 资源地址 */
	@XStreamAsAttribute
	protected String url;
	/** 未完成的提示语 */
	@XStreamAsAttribute
	protected String unFinishedText;

	public int getVipLevel() {
		return vipLevel;
	}
	public int getVipMultiple() {
		return vipMultiple;
	}
	public int getGuId() {
		return guId;
	}
	public String getDesc() {
		return desc;
	}
	public String getUrl() {
		// The url and the unfinished text come back as empty strings when absent, while getDesc
		// may return null.
		return url == null ? "" : url;
	}
	public String getUnFinishedText() {
		return unFinishedText == null ? "" : unFinishedText;
	}
	
}
