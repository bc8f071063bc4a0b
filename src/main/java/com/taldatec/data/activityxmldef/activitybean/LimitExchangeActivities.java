/*
 * Maps an XML document whose root element is limitExchangeActivities into a tree of three levels:
 * the root holds activities, each activity holds tabs, and each tab holds shop-style data content
 * entries. XStream fills every list from repeated child elements, so the classes carry only
 * getters.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 限量兑换
 */
@XStreamAlias(value = "limitExchangeActivities")
public class LimitExchangeActivities extends BaseRootXml {
    /**
     * Each activity element sits directly under the root, with no element wrapping the list.
     */
    @XStreamImplicit(itemFieldName = "activity")
    private List<LimitActivity> activityList;

    @Override
    public List<LimitActivity> getActivityList() {
        return activityList;
    }

    public static class LimitActivity extends BaseActivityDef {
        @XStreamImplicit(itemFieldName = "tab")
        private List<Tab> tabList;

        @Override
        public List<Tab> getTabList() {
            return tabList;
        }
    }

    public static class Tab extends BaseTabDef {
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<BaseShopDataContentDef> dataContentList;

        /**
         * Returns the shop entries under the wider wildcard type, which lets this method override
         * the base signature.
         */
        @Override
        public List<? extends BaseDataContentDef> getDataContentList() {
	        return dataContentList;
        }
    }
}
