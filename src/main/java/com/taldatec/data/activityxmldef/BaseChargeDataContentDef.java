/*
 * XML-mapped charge entry that extends the shared content fields with a price, the real charge
 * amount, a currency amount, texts and two reward lists, all exposed through plain getters.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseChargeDataContentDef extends BaseDataContentDef {
	/** 原价 */
	@XStreamAsAttribute
	protected int primeRmb;
	/** 真实充值金额 */
	@XStreamAsAttribute
	protected int realRmb;
	/** 元宝数量 */
	@XStreamAsAttribute
	protected int yuanBao;
	/** 名字 */
	@XStreamAsAttribute
	protected String title;
	/** 首充说明 */
	@XStreamAsAttribute
	protected String firstDesc;
	/** 普通说明 */
	@XStreamAsAttribute
	protected String commonDesc;
	/** 充值类型图标 */
	@XStreamAsAttribute
	protected String icon;
	/** 免翻倍充值总金额 */
	@XStreamAsAttribute
	protected int maxCharge;
	
	/**
	 * Each repeated awardGood element becomes one entry here, and each firstAwardGood element one
	 * entry in the list below.
	 */
	@XStreamImplicit(itemFieldName = "awardGood")
	protected List<BaseGoodDef> awardGoodList;
	
	@XStreamImplicit(itemFieldName = "firstAwardGood")
	protected List<BaseGoodDef> firstAwardGoodList;
	
	public int getPrimeRmb() {
		return primeRmb;
	}
	public int getRealRmb() {
		return realRmb;
	}
	public int getYuanBao() {
		return yuanBao;
	}
	/**
	 * Returns the list itself, so changes made by callers affect the loaded definition.
	 */
	public List<BaseGoodDef> getAwardGoodList() {
		return awardGoodList;
	}
	public List<BaseGoodDef> getFirstAwardGoodList() {
		return firstAwardGoodList;
	}
	public int getMaxCharge() {
		return maxCharge;
	}
	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getFirstDesc() {
		return firstDesc;
	}
	public String getCommonDesc() {
		return commonDesc;
	}
	
}
