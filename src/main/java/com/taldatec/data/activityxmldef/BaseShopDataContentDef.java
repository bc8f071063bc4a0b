/*
 * Shop-style data content read by XStream, with a time window and a purchase cap as attributes,
 * and separate cost and award goods lists read from repeated costGood and awardGood elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseShopDataContentDef extends BaseDataContentDef {
	@XStreamAsAttribute
	private String fromTime;
	@XStreamAsAttribute
	private String toTime;
	/**
	 * An int attribute, so it stays 0 when the XML omits it.
	 */
	@XStreamAsAttribute
	protected int maxBuy;
	@XStreamImplicit(itemFieldName = "costGood")
	protected List<BaseGoodDef> costGoodList;
	@XStreamImplicit(itemFieldName = "awardGood")
	protected List<BaseGoodDef> awardGoodList;

	public String getFromTime() {
		return fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public int getMaxBuy() {
		return maxBuy;
	}

	public List<? extends BaseGoodDef> getCostGoodList() {
		return costGoodList;
	}

	public List<? extends BaseGoodDef> getAwardGoodList() {
		return awardGoodList;
	}
}
