/*
 * Keeps one player's item records for a single tab of an item-type activity and keeps them in step
 * with that tab's configured data content. load fills the live map from the database once and
 * moves stale records into a pending-delete map. It also creates an ADD record for each configured
 * guId that has no record yet. ownItem, loseItem, canUseItem and useItem move a record between
 * state 0 (set by loseItem), 1 (set by ownItem) and 2 (set by useItem), marking it UPDATE. save
 * writes both maps through the provider, and getTabMsg builds the client tab from the live map.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.activityitem.ActivityItemBean;
import com.taldatec.dao.sql.logic.activityitem.ActivityItemProvider;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseItemDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.activity.ActivityItem;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ItemTabInfo extends BaseTabInfo {

    /**
     * The provider is read from in load and written to in save.
     */
    protected ActivityItemProvider activityItemProvider = ActivityItemProvider.getInstance();

    /**
     * pkId -> ActivityItem
     */
    protected Map<Long, ActivityItem> activityItemMap = new ConcurrentHashMap<>();
    /**
     * pkId -> ActivityItem
     */
    protected Map<Long, ActivityItem> delActivityItemMap = new ConcurrentHashMap<>();


    public ItemTabInfo(GamePlayer gamePlayer, long activityPkId, EActivityType activityType, int tabId) {
        super(gamePlayer, activityPkId, activityType, tabId);
    }

    @Override
    public synchronized void load() {
        try {
            // If the activity is no longer alive, invalid() moves every live record to the delete
            // map so the next save writes them as DELETE.
            BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(this.activityType, this.activityPkId);
            if (baseActivityDef == null) {
                this.invalid();
                return;
            }
            // The database is read only while the live map is empty, so a repeated load keeps
            // in-memory changes instead of overwriting them with stored rows.
            if (this.activityItemMap.size() == 0) {
                List<ActivityItemBean> dbBeanList = this.activityItemProvider.getActivityItemBeanList(
                        this.owner.joinGameRoleId, this.activityType.getValue(), this.activityPkId, this.tabId);
                if (dbBeanList != null && dbBeanList.size() > 0) {
                    for (ActivityItemBean xbean : dbBeanList) {
                        // A row already moved to the delete map but not yet saved is skipped, so a
                        // reload does not bring a deleted record back.
                        if (this.delActivityItemMap.containsKey(xbean.getPKId())) {
                            continue;
                        }
                        this.activityItemMap.put(xbean.getPKId(), new ActivityItem(xbean));
                    }
                }
            }

            // The owner is passed to getDataContentList, so the configured list can differ per
            // player. If it returns null, the method returns before any record is deleted or
            // created.
            List<BaseItemDataContentDef> itemDataContentDefList = (List<BaseItemDataContentDef>) baseActivityDef.getTabDef(this.tabId).getDataContentList(this.owner);
            if (itemDataContentDefList == null) {
                return;
            }
            List<Integer> dataContentDefIDList = new ArrayList<>();
            for (BaseItemDataContentDef itemDataContentDef : itemDataContentDefList) {
                dataContentDefIDList.add(itemDataContentDef.getGuId());
            }
            List<Integer> activityBeanGuIdList = new ArrayList<>();
            List<Long> needDeleteList = new ArrayList<>();
            // A record survives only if it belongs to this activity pkId and its guId is still
            // configured. For example, with configured guIds [101, 102] and records for 101 and
            // 103, record 103 goes to needDeleteList and activityBeanGuIdList becomes [101].
            for (ActivityItem activityItem : this.activityItemMap.values()) {
                if (activityItem.getBean().getActivityPkId() == this.activityPkId &&
                        dataContentDefIDList.contains(activityItem.getBean().getGuId())) {
                    activityBeanGuIdList.add(activityItem.getBean().getGuId());
                } else {
                    needDeleteList.add(activityItem.getBean().getPKId());
                }
            }
            this.deleteItem(needDeleteList);

            // When the counts match, nothing is created. In the example above, 2 configured
            // against 1 kept means the loop runs and adds a record for guId 102.
            if (itemDataContentDefList.size() != activityBeanGuIdList.size()) {
                for (BaseItemDataContentDef itemDataContentDef : itemDataContentDefList) {
                    if (activityBeanGuIdList.contains(itemDataContentDef.getGuId())) {
                        continue;
                    }
                    ActivityItemBean activityItemBean = new ActivityItemBean();
                    // New records get a pkId from the owner's id generator for the role's game
                    // area. They are marked ADD, which tells save to insert them as new rows.
                    activityItemBean.setPKId(this.owner.idGeneratorModular.getActivityItemId(this.owner.roleModular.getGameAreaId()));
                    activityItemBean.setGameAreaId(this.owner.roleModular.getGameAreaId());
                    activityItemBean.setRoleId(this.owner.joinGameRoleId);
                    activityItemBean.setActivityType(this.activityType.getValue());
                    activityItemBean.setActivityPkId(this.activityPkId);
                    activityItemBean.setTabId(this.tabId);
                    activityItemBean.setGuId(itemDataContentDef.getGuId());
                    activityItemBean.setOperatorType(OperateType.ADD);
                    ActivityItem ActivityItem = new ActivityItem(activityItemBean);
                    this.activityItemMap.put(activityItemBean.getPKId(), ActivityItem);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failure part way leaves the maps partly
            // reconciled.
            this.logger.error(this.activityType + "活动" + this.tabId + "物品数据出错", e);
        }
    }

    @Override
    public void save() {
        // Deleted records are written before live ones, and each bean carries its own operator
        // type (DELETE, ADD or UPDATE) for the provider.
        this.activityItemProvider.savePojos(this.delActivityItemMap.values());
        this.activityItemProvider.savePojos(this.activityItemMap.values());
    }

    @Override
    public synchronized void dailyReset() {
    }

    @Override
    public synchronized void tick() {
    }

    @Override
    public synchronized void invalid() {
        // The key set is copied first because deleteItem removes entries from the same map while
        // walking the list.
        this.deleteItem(new ArrayList<>(this.activityItemMap.keySet()));
    }

    @Override
    public boolean hasRedStage() {
        return false;
    }

    /**
     * Each pkId passed in must be present in the live map. The record is marked DELETE and moved
     * to delActivityItemMap, where load and save both look for it.
     */
    private void deleteItem(List<Long> deleteBeanIdList) {
        for (Long pkId : deleteBeanIdList) {
            ActivityItem activityItem = this.activityItemMap.get(pkId);
            activityItem.getBean().setOperatorType(OperateType.DELETE);
            this.activityItemMap.remove(pkId);
            this.delActivityItemMap.put(pkId, activityItem);
        }
    }

    /**
     * 拥有
     */
    public int ownItem(int activityItemGuId){
        // Only the first record with a matching guId is changed. If no record has that guId, the
        // method returns ACTIVITY_NO_BEAN.
        for(ActivityItem activityItem : this.activityItemMap.values()){
            ActivityItemBean activityItemBean = activityItem.getBean();
            if(activityItemBean.getGuId() != activityItemGuId){
                continue;
            }
            BaseActivityDef baseActivityDef = this.activityXmlManager
                    .getAliveActivityDef(this.activityType,this.activityPkId);
            if(baseActivityDef == null){
                return ErrorCodeDefData.ACTIVITY_ITEM_DEF_ERROR;
            }
            // The content lookup is checked for null before it is cast to the item content type.
            if(baseActivityDef.getTabDef(this.tabId).getDataContent(activityItemBean.getGuId()) == null){
                return ErrorCodeDefData.ACTIVITY_ITEM_DEF_ERROR;
            }
            BaseItemDataContentDef baseItemDataContentDef =
                    (BaseItemDataContentDef) baseActivityDef.getTabDef(this.tabId).getDataContent(activityItemBean.getGuId());
            // The owner time is set only on the first transition from state 0. Later calls keep
            // the original time but still pass the configured validDay to addValidDay.
            if(activityItemBean.getState() == 0){
                activityItemBean.setOwnerTime(new Date());
                activityItemBean.setState(1);
            }
            activityItemBean.addValidDay(baseItemDataContentDef.getValidDay());
            activityItemBean.setOperatorType(OperateType.UPDATE);
            return ErrorCodeDefData.SUCCESS;
        }
        return ErrorCodeDefData.ACTIVITY_NO_BEAN;
    }

    /**
     * 失去了
     */
    public void loseItem(long pkId){
        // An unknown pkId is ignored. A known record stays in the live map, reset to state 0 with
        // no valid days and no owner time.
        ActivityItem activityItem = this.activityItemMap.get(pkId);
        if(activityItem == null){
            return ;
        }
        ActivityItemBean activityItemBean = activityItem.getBean();
        activityItemBean.setValidDay(0);
        activityItemBean.setState(0);
        activityItemBean.setOwnerTime(null);
        activityItemBean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * 是否可使用
     */
    public int canUseItem(long pkId){
        // Checks run in this order: record present, activity alive, content configured, not
        // already used (state 2), not out of time. The out-of-time branch has a side effect: it
        // calls loseItem, so the record is reset before ACTIVITY_ITEM_LOSE is returned.
        ActivityItem activityItem = this.activityItemMap.get(pkId);
        if(activityItem == null){
            return ErrorCodeDefData.ACTIVITY_NO_BEAN;
        }
        BaseActivityDef baseActivityDef = this.activityXmlManager.getAliveActivityDef(this.activityType,this.activityPkId);
        if(baseActivityDef == null){
            return ErrorCodeDefData.ACTIVITY_ITEM_DEF_ERROR;
        }
        ActivityItemBean activityItemBean = activityItem.getBean();
        BaseDataContentDef baseItemDataContentDef = baseActivityDef.getTabDef(this.tabId).getDataContent(activityItemBean.getGuId());
        if(baseItemDataContentDef == null){
            return ErrorCodeDefData.ACTIVITY_ITEM_DEF_ERROR;
        }
        if(activityItemBean.getState() == 2){
            return ErrorCodeDefData.ACTIVITY_ITEM_REPEAT_USE;
        }
        if(activityItem.isOutTime()){
            this.loseItem(pkId);
            return ErrorCodeDefData.ACTIVITY_ITEM_LOSE;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 根据guId获取activityItemList
     */
    public List<ActivityItem> getActivityItem(int guId){
        // Returns a new list, which is empty when no record matches and may hold several records
        // with the same guId.
        List<ActivityItem> activityItemList = new ArrayList<>();
        for(ActivityItem activityItem : this.activityItemMap.values()){
            ActivityItemBean activityItemBean = activityItem.getBean();
            if(activityItemBean.getGuId() == guId){
                activityItemList.add(activityItem);
            }
        }
        return activityItemList;
    }

    /**
     * 使用
     */
    public int useItem(long pkId){
        // canUseItem has already confirmed the record, the alive activity definition and the
        // content exist, so the lookups below are not null-checked again.
        int code = this.canUseItem(pkId);
        if(code != ErrorCodeDefData.SUCCESS){
            return code;
        }
        ActivityItem activityItem = this.activityItemMap.get(pkId);
        ActivityItemBean activityItemBean = activityItem.getBean();
        BaseActivityDef baseActivityDef = this.activityXmlManager.getAliveActivityDef(this.activityType,this.activityPkId);
        BaseItemDataContentDef baseItemDataContentDef = (BaseItemDataContentDef)baseActivityDef.getTabDef(this.tabId).getDataContent(activityItemBean.getGuId());
        List<BaseGoodDef> baseGoodDefList = baseItemDataContentDef.getUseAwardGoodList();

        // The activity type, activity pkId (narrowed to int) and guId are set on the owner's log
        // parameters before reward() runs.
        this.owner.logParam.setLogIntParam1(this.activityType.getValue());
        this.owner.logParam.setLogIntParam2((int)this.activityPkId);
        this.owner.logParam.setLogIntParam3(activityItemBean.getGuId());

        ShowDropGroup dropGroup = new ShowDropGroup(this.owner,this.activityType.getPlayType());
        // A null reward list still reaches reward() with an empty drop group, and the item is
        // still marked used.
        if(baseGoodDefList != null){
            for(BaseGoodDef baseGoodDef : baseGoodDefList){
                dropGroup.addDropGoods(
                        TypeFactory.createChangeInfo(baseGoodDef.dropType,baseGoodDef.refId,baseGoodDef.num,1));
            }
        }
        dropGroup.reward();
        // State 2 makes later canUseItem calls return ACTIVITY_ITEM_REPEAT_USE.
        activityItemBean.setState(2);
        activityItemBean.setUserTime(new Date());
        activityItemBean.setOperatorType(OperateType.UPDATE);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public S2C_Protocol.Tab getTabMsg() {
        // Returns null rather than a tab when the activity is no longer alive.
        BaseActivityDef baseActivityDef = this.activityXmlManager.getAliveActivityDef(this.activityType, this.activityPkId);
        if (baseActivityDef == null) {
            return null;
        }
        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(this.tabId);
        builder.setTabName(baseActivityDef.getTabDef(this.tabId).getTabName());
        builder.setTabIcon(baseActivityDef.getTabDef(this.tabId).getTabIcon());

        S2C_Protocol.ItemList.Builder itemList = S2C_Protocol.ItemList.newBuilder();
        // Copying into a TreeMap sends items in ascending pkId order and iterates over a snapshot
        // of the concurrent map.
        TreeMap<Long,ActivityItem> activityItemMap = new TreeMap<>(this.activityItemMap);
        for (ActivityItem activityItem : activityItemMap.values()) {
            ActivityItemBean xbean = activityItem.getBean();
            BaseItemDataContentDef baseItemDataContentDef = (BaseItemDataContentDef) baseActivityDef.getTabDef(this.tabId).getDataContent(xbean.getGuId());

            S2C_Protocol.ActivityItem.Builder builderItem = S2C_Protocol.ActivityItem.newBuilder();
            builderItem.setPkId(xbean.getPKId());
            builderItem.setGuId(xbean.getGuId());
            // Null text fields become empty strings because generated protobuf setters throw on
            // null.
            String title = baseItemDataContentDef.getTitle() == null ? "" : baseItemDataContentDef.getTitle();
            String desc = baseItemDataContentDef.getDesc() == null ? "" : baseItemDataContentDef.getDesc();
            String icon = baseItemDataContentDef.getIcon() == null ? "" : baseItemDataContentDef.getIcon();
            String url = baseItemDataContentDef.getUrl() == null ? "" : baseItemDataContentDef.getUrl();
            String unFinishedText = baseItemDataContentDef.getUnFinishedText() == null ? "" : baseItemDataContentDef.getUnFinishedText();
            builderItem.setTitle(title);
            builderItem.setDesc(desc);
            builderItem.setIcon(icon);
            builderItem.setState(xbean.getState());
            builderItem.setLeftValidDay(activityItem.getLeftValidDay());
            builderItem.setUrl(url);
            builderItem.setUnFinishedText(unFinishedText);
            // The award preview lists the same goods that useItem grants for this guId.
            if(baseItemDataContentDef.getUseAwardGoodList() != null){
                for(BaseGoodDef baseGoodDef : baseItemDataContentDef.getUseAwardGoodList()){
                    builderItem.addAwardPreviewList(baseGoodDef.getMsg());
                }
            }
            itemList.addActivityItemList(builderItem);
        }

        builder.setItemList(itemList);
        return builder.build();
    }


}
