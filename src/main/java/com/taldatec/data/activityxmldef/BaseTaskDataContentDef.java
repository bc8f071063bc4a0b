/*
 * Task-style data content: a referenced task id attribute and the goods awarded, read from
 * repeated awardGood elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseTaskDataContentDef extends BaseDataContentDef {
	/**
	 * Stays 0 when the attribute is absent.
	 */
	@XStreamAsAttribute
	protected int taskRefId;
	@XStreamImplicit(itemFieldName = "awardGood")
	protected List<BaseGoodDef> awardGoodList;

	public int getTaskRefId() {
		return taskRefId;
	}

	public List<? extends BaseGoodDef> getAwardGoodList() {
		return awardGoodList;
	}
}
