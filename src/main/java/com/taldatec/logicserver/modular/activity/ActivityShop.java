/*
 * Wraps one stored ActivityShopBean and reads its award and cost goods from the tab definition
 * entry found by the bean's guId. That entry is cast to BaseShopDataContentDef, so any other
 * content type throws ClassCastException. The string forms join each good's getAwardLogStr.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;

import java.util.List;

/**
 * 代表活动商店的一个商品实物
 */
public class ActivityShop extends BasePojo<ActivityShopBean> {

	public ActivityShop(ActivityShopBean baseBean) {
		super(baseBean);
	}

	/**
	 * tabDef.getDataContent must resolve the bean's guId to shop content.
	 */
	public List<BaseGoodDef> getAwardGoodDefList(BaseTabDef tabDef) {
		ActivityShopBean activityShopBean = getBean();
		BaseDataContentDef dataContentDef = tabDef.getDataContent(activityShopBean.getGuId());
		BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) dataContentDef;
		return (List<BaseGoodDef>) baseShopDataContentDef.getAwardGoodList();
	}

	public List<BaseGoodDef> getCostGoodDefList(BaseTabDef tabDef) {
		ActivityShopBean activityShopBean = getBean();
		BaseDataContentDef dataContentDef = tabDef.getDataContent(activityShopBean.getGuId());
		BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) dataContentDef;
		return (List<BaseGoodDef>) baseShopDataContentDef.getCostGoodList();
	}

	/**
	 * Concatenates the log strings with no separator; an empty award list gives an empty string.
	 */
	public String getAwardListStr(BaseTabDef tabDef) {
		List<BaseGoodDef> awardGoodList = getAwardGoodDefList(tabDef);
		String awardStr = "";
		for (BaseGoodDef baseGoodDef : awardGoodList) {
			awardStr += baseGoodDef.getAwardLogStr();
		}
		return awardStr;
	}

	public String getCostListStr(BaseTabDef tabDef) {
		List<BaseGoodDef> costGoodList = getCostGoodDefList(tabDef);
		String costStr = "";
		// A null cost list counts as no cost and gives an empty string.
		if (costGoodList != null) {
			for (BaseGoodDef baseGoodDef : costGoodList) {
				costStr += baseGoodDef.getAwardLogStr();
			}
		}
		return costStr;
	}
}
