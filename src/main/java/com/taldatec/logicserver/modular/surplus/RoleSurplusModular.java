/*
 * Holds one player's usage counters in an EnumMap, loaded from RoleSurplusDataProvider by load and
 * written back in bulk by save. Mutators edit a RoleSurplus bean's count and tag it ADD when they
 * create the entry, UPDATE otherwise. A registered listener forwards each ResetEvent's reset type
 * to reset, which zeroes the matching counters. Counter reads and edits synchronize on this
 * instance.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusBean;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusDataProvider;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleSurplusModular extends ResidentModular implements IRoleSurplusModular {

	private static final Logger logger = LoggerFactory.getLogger(RoleSurplusModular.class);
	
	
	private RoleSurplusDataProvider roleSurplusDataProvider = RoleSurplusDataProvider.getInstance();
	
	/**
	 * One entry per type that has ever been recorded; a missing key reads as zero used times and
	 * is created only on the first write.
	 */
	private Map<RoleSurplusType, RoleSurplus> roleSurplusMap = new EnumMap<>(RoleSurplusType.class);


	@Override
	public int load() {
		// Cleared first so a repeated load replaces earlier entries rather than merging with them.
		roleSurplusMap.clear();
		List<RoleSurplusBean> roleSurplusList = roleSurplusDataProvider
				.getRoleSurplusBean(player.getJoinGameRoleId());
		for (RoleSurplusBean bean : roleSurplusList) {
			// The stored int type is turned back into the enum through
			// RoleSurplusType.valueOf(int).
			roleSurplusMap.put(RoleSurplusType.valueOf(bean.getType()), new RoleSurplus(bean));
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
		//零点重置 初始化已使用次数
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event event) {
				//已使用次数重置
				ResetEvent resetEvent = (ResetEvent) event;
				// RoleSurplusModular.this reaches the modular's own reset from inside the
				// anonymous listener, passing on the event's reset category.
				RoleSurplusModular.this.reset(resetEvent.getResetType());
			}
		});
		
	}

	@Override
	public void save() {
		// Hands over every entry in the map, changed or not.
		roleSurplusDataProvider.savePojos(roleSurplusMap.values());
	}
	
	
	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public synchronized void setSurplus(RoleSurplusType type, int value) {
		RoleSurplus roleSurplus = roleSurplusMap.get(type);
		// A missing type gets a new row tagged ADD with value as its count; an existing one is
		// overwritten and tagged UPDATE.
		if (roleSurplus == null) {
			roleSurplus = new RoleSurplus(player.joinGameRoleId, type.getValue(), value);
			roleSurplus.getBean().setOperatorType(OperateType.ADD);
			roleSurplusMap.put(type, roleSurplus);
		} else {
			roleSurplus.getBean().setCount(value);
			roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
		}
	}

	@Override
	public synchronized void resetSurplus(RoleSurplusType type) {
		RoleSurplus roleSurplus = roleSurplusMap.get(type);
		// Types never recorded stay absent; no row is created just to hold zero.
		if (roleSurplus != null) {
			roleSurplus.getBean().setCount(0);
			roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
		}
	}

	@Override
	public synchronized void reset(EResetType resetType) {
		for (Map.Entry<RoleSurplusType,RoleSurplus> entry:roleSurplusMap.entrySet()){
			try {
                // Only types whose declared reset category equals resetType are zeroed; for
                // example, a Daily event clears TowerEliteBuy but not SignInTimes.
                if (entry.getKey().isResetable(resetType)) {
                    entry.getValue().getBean().setCount(0);
                    entry.getValue().getBean().setOperatorType(OperateType.UPDATE);
                }
			}catch (Exception e){
				logger.error("【已使用次数重置】 出现异常： resetType:" +resetType+" ，类型：" + entry.getKey(),e);
			}
		}
	}

	@Override
	public synchronized int getUsedTimes(RoleSurplusType type) {
		if (roleSurplusMap.containsKey(type)) {
			return roleSurplusMap.get(type).getBean().getCount();
		}
		return 0;
	}

	@Override
	public int getSurplusNum(RoleSurplusType type, int maxNum) {
		// Example: maxNum 5 with 3 used gives 2; with 7 used it gives -2, since nothing clamps the
		// result.
		return maxNum - getUsedTimes(type);
	}

	/**
	 * @version
	 * <pre>
	 * 1.当前数值获取  只有Model里面有修改，才会触发数据库修改（为null 当做新建处理）
	 * 2.修改数值
	 * </pre>
	 */
	@Override
	public synchronized boolean addUsedTimes(RoleSurplusType type, int addNum) {
		try {
			if (roleSurplusMap.containsKey(type)) {
				RoleSurplus roleSurplus = roleSurplusMap.get(type);
				// No upper bound is checked here; the three-argument overload applies one before
				// calling this.
				roleSurplus.getBean().setCount(getUsedTimes(type) + addNum);
				roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				RoleSurplus roleSurplus = new RoleSurplus(player.joinGameRoleId, type.getValue(), addNum);
				roleSurplus.getBean().setOperatorType(OperateType.ADD);
				roleSurplusMap.put(type, roleSurplus);
			}
		} catch (Exception e) {
			logger.error("【添加已使用次数】 出现异常： type:" +type+" ，addNum：" + addNum,e);

		}

		return true;
	}

	@Override
	public synchronized boolean reduceUserTimes(RoleSurplusType type, int num) {
		try {
			if (roleSurplusMap.containsKey(type)) {
				RoleSurplus roleSurplus = roleSurplusMap.get(type);
				int curUsedTimes = roleSurplus.getBean().getCount();
				curUsedTimes -= num;
				// Clamped at zero, so 2 used minus 5 stores 0.
				curUsedTimes = curUsedTimes < 0 ? 0 : curUsedTimes;
				roleSurplus.getBean().setCount(curUsedTimes);
				roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				// An unrecorded type gets a row with count 0, tagged ADD.
				RoleSurplus roleSurplus = new RoleSurplus(player.joinGameRoleId, type.getValue(), 0);
				roleSurplus.getBean().setOperatorType(OperateType.ADD);
				roleSurplusMap.put(type, roleSurplus);
			}
		} catch (Exception e) {
			logger.error("【减少已使用次数】 出现异常： type:" +type+" ，num：" + num,e);
		}

		return false;
	}

	@Override
	/**
	 * @version
	 * <pre>
	 * 	1.如果addNum 大于 剩余可用的最大数值 返回false
	 * 	2.如果addNum 小于 剩余可用的最大数值 修改数据
	 * </pre>
	 */
	public boolean addUsedTimes(RoleSurplusType type, int addNum, int maxNum) {
		// Example: maxNum 5 with 3 used leaves 2, so addNum 2 raises the count to 5, while addNum
		// 3 is refused and nothing changes.
		if (addNum > getSurplusNum(type, maxNum)) {
			return false;
		} else {
			return addUsedTimes(type,addNum);
		}
	}
	@Override
	public int addUsedTimesAsMore(RoleSurplusType type, int addNum, int maxNum) {
		// Adds one at a time through the bounded add and stops at the first refusal, returning how
		// many succeeded: maxNum 5, 3 used and addNum 4 yield 2.
		int i=0;
		for(;i<addNum;++i){
			if(!addUsedTimes(type,1,maxNum)){
				break;
			}
		}
		return i;
	}
	
}
