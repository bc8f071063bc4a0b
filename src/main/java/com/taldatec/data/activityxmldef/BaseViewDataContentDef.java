/*
 * Display-style data content holding a description attribute and goods read from repeated item
 * elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseViewDataContentDef extends BaseDataContentDef {
	@XStreamAsAttribute
	protected String desc;
	@XStreamImplicit(itemFieldName = "item")
	protected List<BaseGoodDef> itemList;

	/**
	 * Overrides the inherited getDesc to return this class's own desc attribute.
	 */
	@Override
	public String getDesc() {
		return desc;
	}

	public List<BaseGoodDef> getItemList() {
		return itemList;
	}
}
