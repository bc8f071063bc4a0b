/*
 * Builds a robot player for battle from a battle definition. It loads the player's modules,
 * creates one RoleBean, then creates one CardBean per entry of the battle info for the builder's
 * dataId. Each battle card's base attributes are then filled from property definitions. The role's
 * main card, occupation and level are derived from those cards.
 */
package com.taldatec.logicserver.util.robot;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.data.battledef.BattleDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.propdef.PropDefData;
import com.taldatec.data.propdef.PropDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.logicserver.modular.foster.FosterModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.player.PlayerFactory;
import com.taldatec.net.util.SpringContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.ArrayUtils;

/**
 * 虚拟玩家构造器
 */
public class BattleProducer extends AbstractRobotProducer {

	/**
	 * instance
	 */
	protected static BattleProducer instance = null;

	/**
	 * 懒汉单例
	 */
	public static BattleProducer getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new BattleProducer();
		}
		return instance;
	}

	/**
	 * 禁止外部实例化
	 */
	private BattleProducer() {

	}

	/**
	 * 构建虚拟角色
	 */
	@Override
	protected GamePlayer initData(PlayerBuilder owner) {

		try {
			// A player supplied on the builder is reused; otherwise a robot is created with the
			// builder's roleId.
			GamePlayer player = owner.player == null ? PlayerFactory
					.newRobot(owner.roleId) : owner.player;

			player.loadModular(RoleModular.class);
			player.loadModular(CardModular.class);
			player.loadModular(OutfitModular.class);
			player.loadModular(FosterModular.class);
			player.loadModular(WakeUpModular.class);
			player.loadModular(DestinyModular.class);
			player.loadModular(ArtifactModular.class);
			player.loadModular(FashionModular.class);
			player.loadModular(SuperWeaponModular.class);

			// 创建 RoleBean
			RoleBean roleBean = new RoleBean();
			roleBean.setUserId(player.userId);
			roleBean.setRoleId(owner.roleId);
			roleBean.setRoleName(owner.roleName);
			roleBean.setMainCardId(0L);
			roleBean.setCreateTime(new Date());
			roleBean.setIsOnline((byte) 1);
			roleBean.setLastLoginTime(new Date());
			roleBean.setGameAreaId(SpringContextHolder.getServerConfig()
					.getServerId());
			roleBean.setState(ConstantDefData.ROLE_STATE_NORMAL);

			// mainCardId is still 0 here; the loop below sets it on this same bean after initRobot
			// has received it.
			player.roleModular.initRobot(new RoleBean[] { roleBean });

			// 创建 CardBean
			List<CardBean> cardBeanList = new ArrayList<CardBean>();
			AtomicLong nextCardId = new AtomicLong(1);
			int index = 0;
			// Each entry maps a position id (key) to a card definition id (value) and is processed
			// in the map's iteration order.
			for (Map.Entry<Integer, Integer> cardInfo : BattleDefDataManager
					.getInstance().getBattleInfo(owner.dataId).entrySet()) {
				CardBean cardBean = new CardBean();
				cardBean.setRoleId(roleBean.getRoleId());
				cardBean.setCardRefId(cardInfo.getValue());
				cardBean.setPositionId(cardInfo.getKey());
				// Ranks start at 2 by index, because rank 1 is reserved for the main card. PK ids
				// start at 1 per robot. For example, entries X then main M give X rank 2 and PK 1,
				// and M rank 1 and PK 2, so mainCardId becomes 2.
				cardBean.setRangedId(index + 2);
				cardBean.setQuality(((CharacterDefData) CharacterDefDataManager
						.getInstance().getDefData(cardInfo.getValue()))
						.Quality.getValue());
				cardBean.setPKId(nextCardId.getAndIncrement());
				cardBean.setGameAreaId(SpringContextHolder.getServerConfig()
						.getServerId());

				// A level of zero or below is raised to 1, so a builder level of 0 gives card
				// level 1.
				cardBean.setLevel(owner.level);
				// 默认为1级
				cardBean.setLevel(cardBean.getLevel() <= 0 ? 1 : cardBean
						.getLevel());

				cardBean.setAdvancedLevel(owner.advance);

				if (Arrays.asList(
						ArrayUtils.toObject(ConstantDefData.MAIN_CARD_REF_ID))
						.contains(cardBean.getCardRefId())) {
					// 主角标识 && 排在首位
					roleBean.setMainCardId(cardBean.getPKId());
					cardBean.setRangedId(1);

					// 设置职业
					int occupation = cardBean.getCardRefId() == ConstantDefData.MAIN_CARD_REF_ID[0] ? 0
							: 1;
					// Occupation is 0 when the main card is the first id in MAIN_CARD_REF_ID,
					// otherwise 1.
					roleBean.setOccupation(occupation);
					// 记录用户等级
					roleBean.setLevel(cardBean.getLevel());
				} else {
					// 记录用户等级
					if (roleBean.getLevel() <= 0) {
						// Without a main card, the role takes its level from the first card seen
						// while the role level is still at or below 0. A main card always
						// overwrites the role level.
						roleBean.setLevel(cardBean.getLevel());
					}
				}

				cardBean.setOperatorType(OperateType.ADD);
				cardBeanList.add(cardBean);
				index++;
			}
			player.cardModular.initRobot(cardBeanList
					.toArray(new CardBean[cardBeanList.size()]));

			// 初始化角色的基础属性
			for (Card c : player.cardModular.getBattleCards().values()) {
				// Base properties are looked up by the card definition's property group and the
				// card's level.
				PropDefData propDefData = PropDefDataManager.getInstance()
						.getPropDefData(
								((CharacterDefData) CharacterDefDataManager
										.getInstance().getDefData(
												c.getBean().getCardRefId())).PropGroupID,
								c.getBean().getLevel());
				if (propDefData != null) {
					// Reflection turns each public field whose name AttributeType.nameOf
					// recognises into that attribute's base value. Other fields are skipped, and a
					// missing definition leaves the card's base values unset.
					for (Field f : propDefData.getClass().getFields()) {
						AttributeType type = AttributeType.nameOf(f.getName());
						if (type != null) {
							c.initAttrBaseValue(type, f.getInt(propDefData));
						}
					}
				}
			}

			// 设置GM权限
			player.setGmGroup(-1);

			return player;

		} catch (Exception e) {
			// Any exception during construction is logged with the builder's contents, and the
			// method then returns null instead of a partly built player.
			logger.error("机器人创建失败:" + GameUtil.toString(owner), e);
		}
		return null;
	}

}
