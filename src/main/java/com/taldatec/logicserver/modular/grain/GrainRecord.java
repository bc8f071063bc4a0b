/*
 * Wraps a GrainRecordBean that records grain robbed from its owner, and builds from it a
 * GrainRoleInfo describing the robbing role. The info is tagged with the record's pkId as the
 * revenge id, and it shows both the amount taken and what could be robbed from that role now.
 */
package com.taldatec.logicserver.modular.grain;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.grainrecord.GrainRecordBean;
import com.taldatec.data.grain.GrainOpenDefData;
import com.taldatec.data.grain.GrainOpenDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.S2C_Protocol.GrainRoleInfo;
import com.taldatec.protocol.S2C_Protocol.GrainRoleInfo.Builder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装数据库dbean的模型对象（粮草仇恨）
 */
public class GrainRecord extends BasePojo<GrainRecordBean>{

	private static final Logger logger = LoggerFactory.getLogger(GrainRecord.class);
	
	private GamePlayer owner;
	
	public GrainRecord(GrainRecordBean baseBean) {
		super(baseBean);
	}
	
	public GrainRecord(BaseBean baseBean, GamePlayer owner) {
		super(baseBean);
		this.owner = owner;
	}

	public Builder genGrainRoleInfo() {
		// Returns null when no contest config is current or when the player context cannot find
		// the robbing role with GrainModular.
		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if (grainOpenDefData == null) {
			return null;
		}

		GrainRecordBean grainRecordBean = getBean();
		long roleId = grainRecordBean.getRobRoleId();
		// 构建信息
		GrainRoleInfo.Builder builder = GrainRoleInfo.newBuilder();

		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, GrainModular.class);
		if (gamePlayer == null) {
			return null;
		}

		builder.setRevengePkId(grainRecordBean.getPkId());

		builder.setRoleId(gamePlayer.joinGameRoleId);
		builder.setName(gamePlayer.roleModular.getRoleName());
		builder.setBattleScroe(gamePlayer.roleModular.getFightNum());
		builder.setQuality(gamePlayer.cardModular.getMainCard().getQuality().getValue());

		// BeRobedGrain is the amount stored in this record, while CanRobGrain below is recomputed
		// from the robber's current movable grain.
		int robedMovableGrain = grainRecordBean.getRobedMovableGrain();
		builder.setBeRobedGrain(robedMovableGrain);

		// 玩家可抢的粮草数
		int redMovable = gamePlayer.grainModular.getGrain().getBean().getMovableGrain();
		int refFasten = gamePlayer.grainModular.getGrain().getBean().getFastenGrain();

		// This uses the same ten-thousandths rule as GrainGlobalModular: movable 800 with
		// RobMovablePercent 5000 gives 800*5000/10000 = 400.
		int movableGrain = redMovable * grainOpenDefData.RobMovablePercent / 10000;
		int fastenGrain = redMovable * grainOpenDefData.RobFastenPercent / 10000;

		builder.setCanRobGrain(movableGrain);
		builder.setMainRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());

		return builder;
	}
}
