/*
 * Month-card reward tab that keeps a per-item state on the bean: 0 is ignored, 1 means claimable
 * and 2 means claimed. A successful useItem moves an item to 2, and dailyReset either removes an
 * expired item or sets it back to 1. hasRedStage lights the tab when any state-1 item also passes
 * canUseItem. For example, an item claimed today is at 2 and returns to 1 at the next reset unless
 * it has expired by then.
 */
package com.taldatec.logicserver.modular.activity.iteminfo;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.activityitem.ActivityItemBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityItem;
import com.taldatec.logicserver.modular.activity.base.ItemTabInfo;

public class MonthCardTabInfo extends ItemTabInfo {

	public MonthCardTabInfo(GamePlayer player, long activityParam, EActivityType activityType, int tabId) {
		super(player, activityParam, activityType, tabId);
	}

	@Override
	public void dailyReset() {
        for (ActivityItem activityItem : activityItemMap.values()) {

            ActivityItemBean activityItemBean = activityItem.getBean();
            //状态为0的不处理
            if (activityItemBean.getState() == 0) {
                continue;
            }

            if (activityItem.isOutTime()) {
                //过期删除
                loseItem(activityItem.getBean().getPKId());
            } else {
                //重置为可领取
                activityItemBean.setState(1);
            }
            // Every item that passed the state check is marked for a database update, including
            // one just passed to loseItem.
            activityItemBean.setOperatorType(OperateType.UPDATE);
        }
    }

	@Override
	public int useItem(long activityShop) {
		int ret = super.useItem(activityShop);
		if (ret == ErrorCodeDefData.SUCCESS) {
			// The lookup happens only after the base class returned SUCCESS for this key.
			ActivityItem activityItem = activityItemMap.get(activityShop);
			ActivityItemBean activityItemBean = activityItem.getBean();
			// 已领取
			activityItemBean.setState(2);
			activityItemBean.setOperatorType(OperateType.UPDATE);
		}
		return ret;
	}

	@Override
	public boolean hasRedStage() {
		for (ActivityItem activityItem : activityItemMap.values()) {
			ActivityItemBean activityItemBean = activityItem.getBean();
			// 不是可领取状态
			if (activityItemBean.getState() != 1) {
				continue;
			}
			// Being in state 1 is not enough; canUseItem must also succeed before the tab is
			// highlighted.
			int ret = canUseItem(activityItemBean.getPKId());
			if (ret != ErrorCodeDefData.SUCCESS) {
				continue;
			}
			return true;
		}
		return false;
	}

}
