/*
 * Holds one role's VIP record and keeps its level in step with the VIP money the role has built
 * up. load fetches the stored bean or creates a fresh one, and save hands the pojo to the data
 * provider; load must run first, because the other methods see no record until it does. Money
 * changes go through addMoney or setExp, and both call isLevelUp to raise the level from the
 * configured thresholds and then fire the level and task events. modifyVipLevel sets the level
 * directly and fires the same events without touching money.
 */
package com.taldatec.logicserver.modular.vip;

import com.google.common.collect.ImmutableList;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.vip.RoleVipBean;
import com.taldatec.dao.sql.logic.vip.RoleVipDataProvider;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ReloadActivityEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.event.Event;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RoleVipModular extends ResidentModular implements IRoleVipModular{
    private RoleVip roleVip;

    private RoleVipDataProvider roleVipDataProvider = RoleVipDataProvider.getInstance();

    @Override
    public int load() {
        RoleVipBean roleVipBean = roleVipDataProvider.getRoleVipBean(this.player.joinGameRoleId);
        if (roleVipBean != null) {
            roleVip = new RoleVip(roleVipBean);
        } else {
            // With no stored row, a new one is built at level 0 with zero money and marked ADD;
            // later edits switch its type to UPDATE.
            this.roleVip = new RoleVip();
            roleVip.getBean().setRoleId(player.joinGameRoleId);
            roleVip.getBean().setVipLevel(0);
            roleVip.getBean().setCreateTime(new Date());
            roleVip.getBean().setLastUpdateTime(new Date());
            roleVip.getBean().setMoney(0);
            roleVip.getBean().setOperatorType(OperateType.ADD);
        }

        return ErrorCodeDefData.SUCCESS;
    }
    
    @Override 
    public void onRoleJoinGame() {
    	this.getVipInfoMsg();
    	// Pushes the current level, money and the amount still needed to the client on login.
    	this.sendVipInfo();
    }

    @Override
    public void save() {
        roleVipDataProvider.savePojo(roleVip);
    }

	@Override
	public void registerListener() {
		//不需要订阅消息
	}

    @Override
    public void addMoney(int money) {
        if (null == this.roleVip) {
            return;
        }

        // At the top level, money no longer builds up and no message is sent.
        if (this.roleVip.getBean().getVipLevel() >= VipLevelDefDataManager.getInstance().getMaxVipLevel()) {
            return;
        }

        int roleVipMoney = this.roleVip.getBean().getMoney();
        int moneyAll = roleVipMoney + money;
        this.roleVip.getBean().setMoney(moneyAll);
        this.roleVip.getBean().setOperatorType(OperateType.UPDATE);
        
        // Events fire only when at least one threshold was crossed; an ordinary gain just updates
        // the money and resends the info.
        if (this.isLevelUp()) {
        	this.player.selfListenerContext.notifyEvent(new Event(1014));
        	this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.VipNum, 0));
        }
        
        this.sendVipInfo();
    }

    @Override
    public void setExp(int money) {
        if (null == this.roleVip) {
            return;
        }

        RoleVipBean roleVipBean = this.roleVip.getBean();
        // If the value is the same, nothing changes and no events fire. Unlike addMoney, this
        // neither checks the max level nor sends VipInfo, but on level-up it also asks the
        // VipWelfare activity to reload.
        if (roleVipBean.getMoney() == money) {
            return;
        }

        roleVipBean.setMoney(money);
        roleVipBean.setOperatorType(OperateType.UPDATE);
        if (this.isLevelUp()) {
        	this.player.selfListenerContext.notifyEvent(new Event(1014));
        	this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.VipNum, 0));
        	this.player.selfListenerContext.notifyEvent(new ReloadActivityEvent(1016, ImmutableList.of(EActivityType.VipWelfare)));
        }
    }

    @Override
    public void modifyVipLevel(int level) {
        if (null != this.roleVip) {
            // The level is clamped to the configured maximum, so with a max of 15 a request for 20
            // gives 15. No lower bound is applied, and lastVipLevel is left unchanged.
            level = level >= VipLevelDefDataManager.getInstance().getMaxVipLevel() ? VipLevelDefDataManager.getInstance().getMaxVipLevel() : level;
            this.roleVip.getBean().setVipLevel(level);
            this.roleVip.getBean().setOperatorType(OperateType.UPDATE);
            // These events fire on every call, even when the level does not change.
            this.player.selfListenerContext.notifyEvent(new Event(1014));
            this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.VipNum, 0));
            this.player.selfListenerContext.notifyEvent(new ReloadActivityEvent(1016, ImmutableList.of(EActivityType.VipWelfare)));
        }
    }

    /**
     * Compares money against each level's required total in the def map. `level` keeps its value
     * from before the call, so every entry whose key is above the old level and whose value money
     * meets qualifies, and the last one met in iteration order wins. Example: level 2, money 500
     * and the map {3:300, 4:450, 5:800} in that order give level 4 and lastVipLevel 2. rewardTime
     * is cleared on each promotion.
     */
    private boolean isLevelUp() {
        boolean levelUp = false;
        if (null != this.roleVip) {
            int level =  this.roleVip.getBean().getVipLevel();
            if (level >= VipLevelDefDataManager.getInstance().getMaxVipLevel()) {
                return levelUp;
            }
            int money = this.roleVip.getBean().getMoney();
            Map<Integer, Integer> vipLevelMap = VipLevelDefDataManager.getInstance().getVipLevelMap();
            for(Map.Entry<Integer, Integer> entry : vipLevelMap.entrySet()) {
            	if(money >= entry.getValue() && level < entry.getKey()) {
            		this.roleVip.getBean().setVipLevel(entry.getKey());
            		this.roleVip.getBean().setLastVipLevel(level);
            		this.roleVip.getBean().setRewardTime(null);
            		levelUp = true;
            	}
            }
            this.roleVip.getBean().setOperatorType(OperateType.UPDATE);
        }
        return levelUp;
    }

    @Override
    public S2C_Protocol.VipInfo getVipInfoMsg() {
        S2C_Protocol.VipInfo.Builder builder = S2C_Protocol.VipInfo.newBuilder();
        RoleVipBean roleVipBean = this.roleVip.getBean();
        builder.setVipLevel(roleVipBean.getVipLevel());
        builder.setVipExp(roleVipBean.getMoney());
        // The need is the next level's total minus current money: level 3, money 1200 and a
        // level-4 total of 1500 give 300. When the map has no entry for the next level, as at the
        // top, the need is 0.
        int nextLevel = roleVipBean.getVipLevel() + 1;
    	if (VipLevelDefDataManager.getInstance().getVipLevelMap().containsKey(nextLevel)) {
    		int nextTotalExp = VipLevelDefDataManager.getInstance().getVipLevelMap().get(nextLevel);
    		int need = nextTotalExp - roleVipBean.getMoney();
    		builder.setNextNeedExp(need);
    	} else {
    		builder.setNextNeedExp(0);
    	}
        return builder.build();
    }

    @Override
    public int getVipLevel() {
        if (null == this.roleVip) {
            return 0;
        }
        return this.roleVip.getBean().getVipLevel();
    }

    @Override
    public int getLastVipLevel() {
        if (null == this.roleVip) {
            return 0;
        }
        return this.roleVip.getBean().getLastVipLevel();
    }

    @Override
    public void addDropGoods(List<ChangeInfo> goodsList, EPlayType addGoodType) {
        // Each dropped item's count is added as VIP money one item at a time, so each item can
        // trigger its own level check and client push.
        if (null == goodsList || goodsList.size() <= 0) {
            return;
        }

        for (ChangeInfo dropGoodsInfo : goodsList) {
            this.addMoney(dropGoodsInfo.getCount());
        }
    }
    
    /**
     * Builds the VipInfo snapshot and queues it on the player's session under S2C_VIP_INFO.
     */
    public void sendVipInfo() {
    	S2C_Protocol.VipInfo vipInfo = this.getVipInfoMsg();
    	IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_VIP_INFO.getId(), vipInfo, this.player);
    	MessageHelper.sendMessage(this.player.session, msg);
    }

}
