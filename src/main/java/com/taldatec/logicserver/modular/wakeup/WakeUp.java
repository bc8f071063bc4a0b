/*
 * Wraps a WakeUpBean holding one card's wake-up state, together with the player who owns it.
 * getCurWearEquipRefIds parses the comma-separated ids of the equipment worn and repairs an
 * oversized list in the bean. getWakeUpInfoMsg turns the bean into the WakeUpInfo message for the
 * client.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.util.logic.CollectionUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WakeUp extends BasePojo<WakeUpBean> {
	private Logger logger = Logger.getLogger(WakeUp.class);
	
	/**
	 * 拥有者
	 */
	private GamePlayer owner;

	
	public WakeUp() {
		super(new WakeUpBean());
	}
	
	public WakeUp(BaseBean bean, GamePlayer player) {
		super(bean);
		this.owner = player;
	}
	
	/**
	 * 获得现在的装备的id列表
	 * @return
	 */
	public List<Integer> getCurWearEquipRefIds() {
		List<Integer> refList = new ArrayList<Integer>();
		String wear = getBean().getWearWakeUpEquipIds();
		// A null or empty stored string means no equipment is worn.
		if(wear == null || wear.equals("")) {
			return refList;
		}
		String[] arrays = wear.split(",");
		for(String temp : arrays) {
			// Any piece that is not an integer makes parseInt throw NumberFormatException out of
			// this method.
			refList.add(Integer.parseInt(temp));
		}
		
		// More than 4 ids is treated as corrupt: the tail is kept and written back. For 9 ids,
		// beginIndex = 5, and the last four ids remain.
		if(refList.size() > 4) {
			// 只保留末尾部分的元素
			int beginIndex = refList.size() - 4;
			refList = refList.subList(beginIndex, refList.size());
			
			// 对当前幻化装备的ID列表集合进行修改
			String str = "";
			for(int refId : refList) {
				// The string is rebuilt with a trailing comma, e.g. "6,7,8,9,". String.split drops
				// the trailing empty piece, so the next parse reads the same four ids.
				str += refId + ",";
			}
			
			getBean().setWearWakeUpEquipIds(str);
			getBean().setOperatorType(OperateType.UPDATE);
			logger.error("roleId:" + owner.joinGameRoleId + "觉醒装备超出");
		}
		return refList;
	}
	
	/**
	 * 构建wakeUpInfo信息
	 */
	public S2C_Protocol.WakeUpInfo getWakeUpInfoMsg() {
		S2C_Protocol.WakeUpInfo.Builder wakeUpInfoBuilder = S2C_Protocol.WakeUpInfo.newBuilder();
		WakeUpBean bean = getBean();
		
		wakeUpInfoBuilder.setCardId(bean.getCardId());
		wakeUpInfoBuilder.setWakeUpLevel(bean.getWakeUpLevel());
		wakeUpInfoBuilder.setWakeUpStateLevel(bean.getWakeUpStateLevel());
		// Reads the stored string directly rather than through getCurWearEquipRefIds, so building
		// the message never trims or rewrites the bean.
		wakeUpInfoBuilder.addAllWakeUpEquipRefId(CollectionUtil.parseStrToIntList(bean.getWearWakeUpEquipIds()));
		return wakeUpInfoBuilder.build();
	}
}
