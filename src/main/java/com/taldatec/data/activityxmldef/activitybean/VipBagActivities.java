/*
 * Maps a vipBagActivities XML root into activities, tabs and shop-style data content entries.
 * XStream reads each list from repeated child elements without a wrapper, and the classes only
 * return the parsed lists.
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
 * VIP礼包购买
 */
@XStreamAlias(value = "vipBagActivities")
public class VipBagActivities extends BaseRootXml {
    @XStreamImplicit(itemFieldName = "activity")
    private List<VipBagActivity> activityList;

    /**
     * The narrowed return type lets callers iterate VipBagActivity objects directly.
     */
    @Override
    public List<VipBagActivity> getActivityList() {
        return activityList;
    }

    public static class VipBagActivity extends BaseActivityDef {
        @XStreamImplicit(itemFieldName = "tab")
        private List<Tab> tabList;

        @Override
        public List<Tab> getTabList() {
            return tabList;
        }
    }

    /**
     * Tab whose dataContent elements are parsed as shop entries, the same content kind that the
     * limit exchange tabs use.
     */
    public static class Tab extends BaseTabDef {
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<BaseShopDataContentDef> dataContentList;

        @Override
        public List<? extends BaseDataContentDef> getDataContentList() {
	        return dataContentList;
        }
    }
}
