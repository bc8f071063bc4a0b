/*
 * Maps a presentActivities XML root into activities, tabs and task-style data content. XStream
 * reads each list from repeated elements with no wrapper around it, and the classes only expose
 * what was parsed.
 */
package com.taldatec.data.activityxmldef.activitybean;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 赠送活动
 */
@XStreamAlias(value = "presentActivities")
public class PresentActivities extends BaseRootXml {
    @XStreamImplicit(itemFieldName = "activity")
    private List<PresentActivity> activityList;

    @Override
    public List<PresentActivity> getActivityList() {
        return activityList;
    }

    /**
     * Declares its own tab list with the nested Tab type, so getTabList can return it without a
     * cast.
     */
    public static class PresentActivity extends BaseActivityDef {
        @XStreamImplicit(itemFieldName = "tab")
        private List<Tab> tabList;

        @Override
        public List<Tab> getTabList() {
            return tabList;
        }
    }

    public static class Tab extends BaseTabDef {
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<BaseTaskDataContentDef> dataContentList;

        /**
         * Exposes the task entries under the base content type that the overridden method expects.
         */
        @Override
        public List<? extends BaseDataContentDef> getDataContentList() {
            return dataContentList;
        }
    }
}
