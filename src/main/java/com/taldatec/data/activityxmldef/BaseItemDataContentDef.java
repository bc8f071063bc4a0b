/*
 * XML-mapped item content with its own title, description, icon and valid days, plus the rewards
 * granted on use, read from repeated useAwardGood elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseItemDataContentDef extends BaseDataContentDef {
	/** 描述名称 */
	@XStreamAsAttribute
	protected String title;
	/** 描述介绍 */
	@XStreamAsAttribute
	protected String desc;
	/** 图标 */
	@XStreamAsAttribute
	protected String icon;
	/** 有效天数 */
	@XStreamAsAttribute
	protected int validDay;
	@XStreamImplicit(itemFieldName = "useAwardGood")
	protected List<BaseGoodDef> useAwardGoodList;
	public String getTitle() {
		return title;
	}
	/**
	 * This class's desc field hides the base one, and this override returns it instead of the base
	 * value.
	 */
	@Override
	public String getDesc() {
		return desc;
	}
	public String getIcon() {
		return icon;
	}
	public List<BaseGoodDef> getUseAwardGoodList() {
		return useAwardGoodList;
	}
	public int getValidDay() {
		return validDay;
	}
	

	
}
