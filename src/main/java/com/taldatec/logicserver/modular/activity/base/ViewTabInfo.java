/*
 * A display-only activity tab: it holds no player state, so load, save, tick, dailyReset and
 * invalid do nothing and the red dot is always off. getTabMsg builds the tab message straight from
 * the live activity definition, one view entry per content item, each with its description and
 * item list.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseViewDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

public class ViewTabInfo extends BaseTabInfo {

    public ViewTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int tabId) {
        super(owner, activityPkId, activityType, tabId);
    }


    /*
     * @Description: 加载数据
     */
    @Override
    public synchronized void load() {}


    /*
     * @Description: 保存数据
     */
    @Override
    public void save() {}


    /*
     * @Description: 每天刷新
     */
    @Override
    public synchronized void dailyReset() {}

    @Override
    public synchronized void tick() {

    }


    @Override
    public synchronized void invalid() {}


    @Override
    public boolean hasRedStage() {return false;}


    /**
     * @Description: 获取Tab信息
     */
    @Override
    public S2C_Protocol.Tab getTabMsg() {
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            return null;
        }
        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(tabId);
        builder.setTabName(baseActivityDef.getTabDef(tabId).getTabName());
        builder.setTabIcon(baseActivityDef.getTabDef(tabId).getTabIcon());

        BaseTabDef baseTabInfo = baseActivityDef.getTabDef(tabId);
        // A tab with no content, whether null or empty, sends no message at all instead of an
        // empty view list, and the builder filled above is dropped.
        if (baseTabInfo.getDataContentList() == null) {
            return null;
        }
        if (baseTabInfo.getDataContentList().size() == 0) {
            return null;
        }
        // The content is cast to view definitions. It uses the getDataContentList overload with no
        // owner, unlike the per-owner call in the shop tab.
        List<BaseViewDataContentDef> viewDataContentDefList = (List<BaseViewDataContentDef>) baseTabInfo.getDataContentList();
        S2C_Protocol.ViewList.Builder viewList = S2C_Protocol.ViewList.newBuilder();
        for (BaseViewDataContentDef baseViewDataContentDef : viewDataContentDefList) {
            S2C_Protocol.ActivityView.Builder viewInfo = S2C_Protocol.ActivityView.newBuilder();

            viewInfo.setDesc(baseViewDataContentDef.getDesc());

            // An entry with no item list is still sent, carrying only its description.
            List<BaseGoodDef> itemList = baseViewDataContentDef.getItemList();
            if (itemList != null) {
                for (BaseGoodDef baseGoodDef : itemList) {
                    viewInfo.addItemList(baseGoodDef.getMsg());
                }
            }
            viewList.addActivityViewList(viewInfo);
        }


        // Entries keep the order of the definition list.
        builder.setViewList(viewList);

        return builder.build();
    }

}
