/*
 * Keeps one player's purchase records for the goods of one shop tab in an activity, keyed by each
 * record's primary key, and keeps them in step with the activity's live definition. load reads the
 * records from storage once, and check then removes records whose activity id or guid no longer
 * match the definition and creates records for newly listed guids. Removed records move to a
 * second map marked DELETE, so save can write them along with the live ones. preBuyGood checks
 * whether a purchase is allowed, and buyGood then takes the cost, grants the reward, lowers the
 * remaining count and writes a log entry. getTabMsg, tick and hasRedStage report the same records
 * and time windows to the client.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.activity.ActivityBean;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopProvider;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.enumflag.EActivityOpenType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The synchronized methods all lock on this instance, so a purchase, a load, a save or an
 * invalidation of the same tab never run at the same time. getTabMsg, check, afterBuy and
 * hasRedStage take no lock of their own.
 */
public abstract class ShopTabInfo extends BaseTabInfo {

    /**
     * Both load and save go through this one provider for ActivityShopBean rows.
     */
    private ActivityShopProvider activityShopProvider = ActivityShopProvider.getInstance();

    /**
     * Live records keyed by the bean's PKId. Only these can be bought, are listed in getTabMsg and
     * count toward the red dot.
     */
    protected Map<Long, ActivityShop> activityShopMap = new ConcurrentHashMap<>(); // pkid


    /**
     * Records removed by check or invalid, kept with their beans marked DELETE so save can write
     * the deletion. load skips any stored row whose key is here, so a removed record is not put
     * back into the live map by a reload before it has been saved.
     */
    private Map<Long, ActivityShop> delActivityShopMap = new ConcurrentHashMap<>(); // pkid


    public ShopTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int tabId) {
        super(owner, activityPkId, activityType, tabId);
    }


    /**
     * @Description: 加载数据
     */
    @Override
    public synchronized void load() {
        // Any exception is logged and not rethrown, so a failed load leaves the map with whatever
        // records were put into it before the failure.
        try {
            BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
            // With no live definition the tab is emptied instead of loaded: invalid moves every
            // live record to the deletion map.
            if (baseActivityDef == null) {
                this.invalid();
                return;
            }

            // Storage is read only while the live map is empty, so calling load again does not
            // overwrite unsaved in-memory counts. check still runs on every load.
            if (activityShopMap.size() == 0) {
                // Rows are selected by role, tab, activity type and activity pk id, so each tab of
                // each activity instance has its own rows.
                List<ActivityShopBean> activityShopBeanList = activityShopProvider.getActivityShopBeanList(owner.joinGameRoleId, tabId, activityType.getValue(), activityPkId);
                if (activityShopBeanList != null && activityShopBeanList.size() > 0) {
                    for (ActivityShopBean activityShopBean : activityShopBeanList) {
                        if (delActivityShopMap.containsKey(activityShopBean.getPKId())) {
                            continue;
                        }
                        activityShopMap.put(activityShopBean.getPKId(), new ActivityShop(activityShopBean));
                    }
                }
            }

            // Reconciles the stored rows with the current definition, which may have added or
            // dropped goods since the rows were written.
            this.check();

        } catch (Exception e) {
            logger.error(activityType + "活动" + tabId + "商店数据出错", e);
        }
    }


    /**
     * A record is kept only if its activityPkId equals this tab's activityPkId and its guid is in
     * the owner's definition list. Every other record is deleted, and a new record is created for
     * each listed guid that no kept record covers. For example, with definitions for guids 1, 2
     * and 3 and records for 1 and 4, record 4 is deleted and records for 2 and 3 are created.
     */
    public void check() {
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            this.invalid();
            return;
        }

        // The list is fetched with the owner, so it can differ from player to player. A null list
        // returns before anything is deleted or created.
        List<BaseShopDataContentDef> dataContentDefList = (List<BaseShopDataContentDef>) baseActivityDef.getTabDef(tabId).getDataContentList(owner);
        if (dataContentDefList == null) {
            return;
        }

        // 看当前的数据是否存在
        List<Integer> targetGuIds = new ArrayList<>();
        for (BaseShopDataContentDef baseShopDataContentDef : dataContentDefList) {
            targetGuIds.add(baseShopDataContentDef.getGuId());
        }

        // 当前GUID
        List<Integer> curGuIds = new ArrayList<>();
        List<Long> delPkIds = new ArrayList<>();
        for (ActivityShop activityShop : activityShopMap.values()) {
            // 套活动ID一样，Guid存在
            if (activityShop.getBean().getActivityPkId() == activityPkId && targetGuIds.contains(activityShop.getBean().getGuId())) {
                curGuIds.add(activityShop.getBean().getGuId());
            } else {
                delPkIds.add(activityShop.getBean().getPKId());
            }
        }

        // Deletion runs before creation, so a guid whose old record was dropped here gets a new
        // record in the loop below.
        this.deleteShop(delPkIds);


        // 多了就新增
        if (dataContentDefList.size() != curGuIds.size()) {
            boolean notifyClient = false;
            for (BaseShopDataContentDef baseShopDataContentDef : dataContentDefList) {
                if (curGuIds.contains(baseShopDataContentDef.getGuId())) {
                    continue;
                } else {
                    // 新增
                    ActivityShopBean activityShopBean = new ActivityShopBean();
                    // The key comes from the player's id generator for the player's game area. The
                    // record starts with the full maxBuy count and is marked ADD.
                    activityShopBean.setPKId(owner.idGeneratorModular.getActivityShopId(owner.roleModular.getGameAreaId()));
                    activityShopBean.setGameAreaId(owner.roleModular.getGameAreaId());
                    activityShopBean.setRoleId(owner.joinGameRoleId);
                    activityShopBean.setTabId(tabId);
                    activityShopBean.setGuId(baseShopDataContentDef.getGuId());
                    activityShopBean.setActivityType(activityType.getValue());
                    activityShopBean.setActivityPkId(activityPkId);
                    activityShopBean.setBuyCountLeft(baseShopDataContentDef.getMaxBuy());
                    activityShopBean.setOperatorType(OperateType.ADD);

                    ActivityShop activityShop = new ActivityShop(activityShopBean);
                    activityShopMap.put(activityShopBean.getPKId(), activityShop);
                    notifyClient = true;
                }
            }
            // The client is sent the activity detail again only when at least one record was
            // created.
            if (notifyClient) {
                owner.activityModular.sendActivityDetail(activityType, activityPkId);
            }
        }
    }


    /**
     * @Description: 保存数据
     */
    @Override
    public synchronized void save() {
        //已删除的活动商店数据
        activityShopProvider.savePojos(delActivityShopMap.values());

        //其他活动商店数据
        activityShopProvider.savePojos(activityShopMap.values());
    }


    /**
     * @Description: 使数据无效
     */
    @Override
    public synchronized void invalid() {
        // The keys are copied into a list first because deleteShop removes entries from the live
        // map while it walks that list.
        ArrayList<Long> delPkIdList = new ArrayList<>(activityShopMap.keySet());
        this.deleteShop(delPkIdList);

    }


    /**
     * @Description: 删除商品
     */
    private void deleteShop(List<Long> delPkIdList) {
        // Each key is moved from the live map to the deletion map and its bean is marked DELETE.
        // Both callers take the keys from the live map.
        for (long pkId : delPkIdList) {
            ActivityShop activityShop = activityShopMap.get(pkId);
            activityShop.getBean().setOperatorType(OperateType.DELETE);
            activityShopMap.remove(pkId);
            delActivityShopMap.put(pkId, activityShop);
        }
    }


    /*
     * @Description: 前置购买条件
     */
    public synchronized int preBuyGood(long pkId) {
        // The checks run in a fixed order and the first failure decides the code: unknown record,
        // closed activity, no purchases left, no definition for the guid, VIP level too low, then
        // outside the time window. A good with no from time or no to time can be bought at any
        // time of day. Any exception is logged and reported as ACTIVITY_CLOSE.
        try {
            // 是否存在
            if (!activityShopMap.containsKey(pkId)) {
                return ErrorCodeDefData.ACTIVITY_NO_BEAN;
            }

            //是否能在活动时间内购买
            BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
            // An activity that is no longer live refuses every purchase, even for records still in
            // the map.
            if (baseActivityDef == null) {
                return ErrorCodeDefData.ACTIVITY_CLOSE;
            }

            // 是否购买次数满
            ActivityShop activityShop = activityShopMap.get(pkId);
            ActivityShopBean activityShopBean = activityShop.getBean();
            if (activityShopBean.getBuyCountLeft() == 0) {
                return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
            }

            // 是否有定义
            BaseDataContentDef baseDataContentDef = baseActivityDef.getTabDef(tabId).getDataContent(activityShopBean.getGuId());
            // A guid that the tab definition no longer lists is treated as closed, not as missing.
            if (baseDataContentDef == null) {
                return ErrorCodeDefData.ACTIVITY_CLOSE;
            }

            BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) baseDataContentDef;

            // vip等级是否达到
            int curVipLevel = owner.roleVipModular.getVipLevel();
            // The good's vipLevel is a minimum. The level is read from roleVipModular.
            if (curVipLevel < baseShopDataContentDef.getVipLevel()) {
                return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
            }

            // 是否有时间
            if (baseShopDataContentDef.getFromTime() == null || baseShopDataContentDef.getToTime() == null) {
                return ErrorCodeDefData.SUCCESS;
            }


            // 是否在开启时间
            long fromMills = DateUtil.getCurDayMills(baseShopDataContentDef.getFromTime());
            // Both bounds are converted to millisecond times of the current day before they are
            // compared.
            long toMills = DateUtil.getCurDayMills(baseShopDataContentDef.getToTime());
            // A window that crosses midnight ends on the next day: for a window from 22:00 to
            // 02:00, toMills is today's 02:00 plus 86,400,000 ms, which is 02:00 tomorrow. Just
            // after midnight, fromMills is moved back to yesterday's 22:00, so 01:00 is inside the window.
            long curMills = System.currentTimeMillis();
            fromMills = toMills < fromMills && curMills <= toMills ? fromMills - 86400000L : fromMills;
            // Before midnight, for example at 23:00 in a 22:00 to 02:00 window, fromMills stays at
            // today's 22:00 and only toMills moves on to tomorrow's 02:00. For a same-day window
            // such as 10:00 to 12:00, neither line changes anything.
            toMills = toMills < fromMills ? toMills + 86400000L : toMills;

            // Both ends of the window count as open.
            if (curMills >= fromMills && curMills <= toMills) {
                return ErrorCodeDefData.SUCCESS;
            } else {
                return ErrorCodeDefData.ACTIVITY_CLOSE;
            }
        } catch (Exception e) {
            logger.error("前置购买条件错误", e);
        }
        return ErrorCodeDefData.ACTIVITY_CLOSE;
    }


    /**
     * @param pkId 商品主键
     * @Description: 购买
     */
    public synchronized int buyGood(long pkId) {


        // 是否能购买
        int preResult = preBuyGood(pkId);
        // Any negative code from preBuyGood stops the purchase before anything is taken. Calling
        // preBuyGood here does not block, because both methods lock the same instance and Java
        // locks are reentrant.
        if (preResult < 0) {
            return preResult;
        }

        // 消耗定义
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        ActivityShop activityShop = activityShopMap.get(pkId);
        if (activityShop == null) {
            return ErrorCodeDefData.ACTIVITY_NO_BEAN;
        }
        ActivityShopBean activityShopBean = activityShop.getBean();
        BaseDataContentDef baseDataContentDef = baseActivityDef.getTabDef(tabId).getDataContent(activityShopBean.getGuId());
        BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) baseDataContentDef;

        // The cost list comes from the record for this tab's definition. Each entry becomes a
        // change of minus its num, so a cost of 50 of an item is applied as -50.
        List<BaseGoodDef> costGoodList = activityShop.getCostGoodDefList(baseActivityDef.getTabDef(tabId));
        if (costGoodList != null) {
            List<ChangeInfo> changeInfoList = new ArrayList<>();

            for (BaseGoodDef baseGoodDef : costGoodList) {
                changeInfoList.add(TypeFactory.createChangeInfo(baseGoodDef.dropType, baseGoodDef.refId, -baseGoodDef.num, 1));
            }

            // These log parameters are set on the owner just before each change call. They carry
            // the activity type, the activity pk id cast to int, and the guid.
            owner.logParam.setLogIntParam1(activityType.getValue());
            owner.logParam.setLogIntParam2((int) activityPkId);
            owner.logParam.setLogIntParam3(activityShopBean.getGuId());
            // All cost entries are applied in one changeProcess call. A negative result returns
            // ACTIVITY_BUY_FINANCE_LESS before any reward is given or the count changes.
            int check = ChangeUtil.changeProcess(owner, activityType.getPlayType(), changeInfoList.toArray(new ChangeInfo[changeInfoList.size()]));
            if (check < 0) {
                return ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS;
            }
        }

        // The reward multiplier is the good's vipMultiple when userModular's VIP level meets the
        // good's vipLevel, and any value below 1 becomes 1. For example, a reward of 10 with
        // vipMultiple 3 grants 30, and with vipMultiple 0 it grants 10.
        int multiple = 1;
        if (owner.userModular.getVipLevel() >= baseShopDataContentDef.getVipLevel()) {
            multiple = baseShopDataContentDef.getVipMultiple();
        }
        multiple = multiple < 1 ? 1 : multiple;
        // 原价*数量*（VIP加成)
        List<BaseGoodDef> awardGoodList = activityShop.getAwardGoodDefList(baseActivityDef.getTabDef(tabId));
        owner.logParam.setLogIntParam1(activityType.getValue());
        owner.logParam.setLogIntParam2((int) activityPkId);
        owner.logParam.setLogIntParam3(activityShopBean.getGuId());

        //掉落显示
        ShowDropGroup showDropGroup = new ShowDropGroup(owner, activityType.getPlayType());
        // The rewards are gathered into one ShowDropGroup, tagged with the activity's play type,
        // and handed over in the single reward() call after the loop.
        if (awardGoodList != null) {
            for (BaseGoodDef baseGoodDef : awardGoodList) {
                showDropGroup.addDropGoods(TypeFactory.createChangeInfo(baseGoodDef.dropType, baseGoodDef.refId, baseGoodDef.num * multiple, 1));
            }
        }
        showDropGroup.reward();

        // 修改购买次数
        activityShopBean.setBuyCountLeft(activityShopBean.getBuyCountLeft() - 1);
        // Each purchase lowers the remaining count by exactly one, and the record is marked UPDATE
        // for the next save.
        activityShopBean.setOperatorType(OperateType.UPDATE);


        // The log entry is written only after the state change. Errors inside afterBuy are caught
        // there, so they never change the SUCCESS result.
        afterBuy(pkId);
        return ErrorCodeDefData.SUCCESS;
    }


    // 购买后续事件
    public void afterBuy(long pkId) {
        // Writes one Activity log entry with the role, activity type, activity id, guid, and the
        // award and cost strings built from the record for this tab. It returns without logging
        // when the activity is no longer live or the record is gone.
        try {
            // 消耗定义
            BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
            if (baseActivityDef == null) {
                return;
            }
            ActivityShop activityShop = activityShopMap.get(pkId);
            if (activityShop == null) {
                return;
            }
            ActivityShopBean activityShopBean = activityShop.getBean();
            // 日志
            ActivityBean log = new ActivityBean();
            log.setRoleId(owner.joinGameRoleId);
            log.setActivityType(activityType.getValue());
            log.setActivityId(activityPkId);
            log.setGuId(activityShopBean.getGuId());

            log.setAwards(activityShop.getAwardListStr(baseActivityDef.getTabDef(tabId)));
            log.setCost(activityShop.getCostListStr(baseActivityDef.getTabDef(tabId)));
            LogUtil.addLog(ELogType.Activity, log);
        } catch (Exception e) {
            logger.error("记录活动商店日志错误", e);
        }
    }


    /*
     * @Description: 获取Tab信息
     */
    @Override
    public S2C_Protocol.Tab getTabMsg() {
        // Returns null when the activity is no longer live.
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            return null;
        }

        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(tabId);
        builder.setTabName(baseActivityDef.getTabDef(tabId).getTabName());
        builder.setTabIcon(baseActivityDef.getTabDef(tabId).getTabIcon());

        S2C_Protocol.ShopList.Builder shopList = S2C_Protocol.ShopList.newBuilder();

        // Copying into a TreeMap sends the goods in ascending PKId order. The ConcurrentHashMap
        // itself keeps no order.
        TreeMap<Long, ActivityShop> sortMap = new TreeMap<>(activityShopMap);
        for (ActivityShop activityShop : sortMap.values()) {
            ActivityShopBean activityShopBean = activityShop.getBean();

            // The definition is looked up by the record's guid. check deletes records whose guid
            // is not listed, so the live records normally have a definition.
            BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) baseActivityDef.getTabDef(tabId).getDataContent(activityShopBean.getGuId());
            // 协议
            S2C_Protocol.ActivityShop.Builder shopBuilder = S2C_Protocol.ActivityShop.newBuilder();
            // The remaining count and the maximum are both sent, so the client can show progress
            // such as 2 of 5.
            shopBuilder.setBuyTimeLeft(activityShopBean.getBuyCountLeft());
            shopBuilder.setBuyMaxTime(baseShopDataContentDef.getMaxBuy());
            shopBuilder.setVipLevel(baseShopDataContentDef.getVipLevel());
            shopBuilder.setVipMultiple(baseShopDataContentDef.getVipMultiple());
            shopBuilder.setPkId(activityShopBean.getPKId());
            // The from and to times are sent as plain current-day values, without the midnight
            // adjustment used for the state below.
            shopBuilder.setFromTime(DateUtil.getCurDayMills(baseShopDataContentDef.getFromTime()));
            shopBuilder.setToTime(DateUtil.getCurDayMills(baseShopDataContentDef.getToTime()));

            // desc
            String desc = baseShopDataContentDef.getDesc() == null ? "" : baseShopDataContentDef.getDesc();
            shopBuilder.setDesc(desc);
            // url
            String url = baseShopDataContentDef.getUrl() == null ? "" : baseShopDataContentDef.getUrl();
            shopBuilder.setUrl(url);
            // un finish text
            String unfinishedText = baseShopDataContentDef.getUnFinishedText() == null ? "" : baseShopDataContentDef.getUnFinishedText();
            shopBuilder.setUnFinishedText(unfinishedText);

            if (baseShopDataContentDef.getCostGoodList() != null) {
                for (BaseGoodDef baseGoodDef : baseShopDataContentDef.getCostGoodList()) {
                    S2C_Protocol.CostDropInfo.Builder costBuilder = S2C_Protocol.CostDropInfo.newBuilder();
                    costBuilder.setDropInfo(baseGoodDef.getMsg());
                    costBuilder.setOriginalPrice(baseGoodDef.originNum);
                    shopBuilder.addCostGoods(costBuilder);
                }
            }

            if (baseShopDataContentDef.getAwardGoodList() != null) {
                for (BaseGoodDef baseGoodDef : baseShopDataContentDef.getAwardGoodList()) {
                    shopBuilder.addExchangeGoods(baseGoodDef.getMsg());
                }
            }
            // The state uses the same window rule as preBuyGood but not the VIP or count checks,
            // so a sold-out good can still show Open.
            if (baseShopDataContentDef.getFromTime() == null || baseShopDataContentDef.getToTime() == null) {
                shopBuilder.setState(EActivityOpenType.Open.getValue());
            } else {
                long fromMills = DateUtil.getCurDayMills(baseShopDataContentDef.getFromTime());
                long toMills = DateUtil.getCurDayMills(baseShopDataContentDef.getToTime());
                long curMills = System.currentTimeMillis();
                fromMills = toMills < fromMills && curMills <= toMills ? fromMills - 86400000L : fromMills;
                toMills = toMills < fromMills ? toMills + 86400000L : toMills;

                if (curMills >= fromMills && curMills <= toMills) {
                    shopBuilder.setState(EActivityOpenType.Open.getValue());
                } else {
                    shopBuilder.setState(EActivityOpenType.Close.getValue());
                }
            }
            shopList.addActivityShopList(shopBuilder);
        }
        builder.setShopList(shopList);
        return builder.build();
    }


    /*
     * @Description: 每天刷新
     */
    @Override
    public synchronized void dailyReset() {
    }

    /**
     * Meant to run repeatedly. For each good with a time window, it pushes a state change, the
     * refreshed activity detail and red-dot data to the client during the first 60,000 ms after
     * the window opens and after it ends. Here toMills is moved to the next day when it falls
     * before fromMills, but fromMills is never moved back.
     */
    @Override
    public synchronized void tick() {
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            return;
        }


        for (ActivityShop activityShop : activityShopMap.values()) {
            ActivityShopBean activityShopBean = activityShop.getBean();
            BaseDataContentDef dataContentDef = baseActivityDef.getTabDef(tabId).getDataContent(activityShopBean.getGuId());
            if (dataContentDef == null) {
                return;
            }
            if (dataContentDef instanceof BaseShopDataContentDef) {
                BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) dataContentDef;
                // 是否有时间
                if (baseShopDataContentDef.getFromTime() == null || baseShopDataContentDef.getToTime() == null) {
                    continue;
                }
                // 是否在开启时间
                long fromMills = DateUtil.getCurDayMills(baseShopDataContentDef.getFromTime());
                long toMills = DateUtil.getCurDayMills(baseShopDataContentDef.getToTime());
                // Example: for 22:00 to 02:00, toMills becomes 02:00 on the next day.
                toMills = toMills < fromMills ? toMills + 86400000L : toMills; // 如果截止日期<起始日期 则后一天算截止日期

                long curMills = System.currentTimeMillis();
                if (curMills >= fromMills && curMills <= toMills) {
                    // Within the window, only the first minute counts as just opened. With a 10:00
                    // start, a tick at 10:00:30 sends the notices and a tick at 10:01:30 does not.
                    if (curMills >= fromMills && curMills <= fromMills + 60000L) {
                        // 如果是刚开始
                        sendStageChange(activityShopBean.getPKId(), EActivityOpenType.Open.getValue());
                        // 更新tab
                        owner.activityModular.sendActivityDetail(activityType, activityPkId);

                        // 更新红点
                        owner.activityModular.sendRedChange(activityType, activityPkId);
                    }
                } else {
                    // Outside the window, only the minute after toMills counts as just closed.
                    // With a 12:00 end, a tick at 12:00:20 sends Close and a tick at 09:00 sends
                    // nothing.
                    if (curMills >= toMills && curMills <= toMills + 60000L) {
                        // 如果是刚结束
                        sendStageChange(activityShopBean.getPKId(), EActivityOpenType.Close.getValue());
                        // 更新tab
                        owner.activityModular.sendActivityDetail(activityType, activityPkId);

                        // 更新红点
                        owner.activityModular.sendRedChange(activityType, activityPkId);
                    }
                }
            }
        }
    }

    /**
     * The red dot is on when at least one live good passes every preBuyGood check. The loop stops
     * at the first such good.
     */
    @Override
    public boolean hasRedStage() {
        for (ActivityShop activityShop : activityShopMap.values()) {
            if (preBuyGood(activityShop.getBean().getPKId()) == ErrorCodeDefData.SUCCESS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each live record's count goes back to its definition's maxBuy and is marked UPDATE. The
     * method returns without changes when the activity is no longer live.
     */
    public synchronized void resetAllBuyCount() {
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            return;
        }
        for (ActivityShop activityShop : activityShopMap.values()) {
            ActivityShopBean activityShopBean = activityShop.getBean();
            BaseDataContentDef baseDataContentDef = baseActivityDef.getTabDef(tabId).getDataContent(activityShopBean.getGuId());

            BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef) baseDataContentDef;

            activityShopBean.setBuyCountLeft(baseShopDataContentDef.getMaxBuy());
            activityShopBean.setOperatorType(OperateType.UPDATE);
        }

    }

}
