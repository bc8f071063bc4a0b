/*
 * Builds a game player from a group of GM config rows and fills it with role, finance, card,
 * outfit, foster, wake-up, destiny, grain and setting data. The single instance comes from
 * getInstance, and the work is done in initData, which overrides the hook of
 * AbstractRobotProducer. The first row of the group supplies role-wide values such as money and
 * the drop id, and every row, the first included, becomes one card with its equipment and
 * upgrades. Beans are collected in lists across all rows and passed to each module's initRobot in
 * one batch. Base attributes and the fight score are computed only after every card-related module
 * holds its data.
 */
package com.taldatec.logicserver.util.robot;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.dao.sql.logic.grain.GrainBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.gmplayerdef.GmPlayerDefData;
import com.taldatec.data.gmplayerdef.GmPlayerDefDataManager;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.propdef.PropDefData;
import com.taldatec.data.propdef.PropDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.foster.FosterModular;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.logicserver.modular.practice.PracticeModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.PlayerFactory;
import com.taldatec.net.util.SpringContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 根据配置生成玩家数据
 */
public class GMProducer extends AbstractRobotProducer {

	/**
	 * Shared instance, set on the first getInstance call and returned by every later call.
	 */
	protected static GMProducer instance;

	/**
	 * Creates the instance only when the field is still null, so callers all get the same object.
	 */
	public static GMProducer getInstance() {
		if (instance == null) {
			instance = new GMProducer();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain a producer.
	 */
	private GMProducer() {
	}

	/**
	 * 初始化机器人角色数据
	 * @param playerBuilder
	 */
	@Override
	protected GamePlayer initData(PlayerBuilder playerBuilder) {
		// Any exception thrown while building is caught at the end, logged with the builder, and
		// turned into a null result.
		try {
			// Decides where primary keys come from: the player's id generator when true, local
			// counters when false.
			boolean isPlayer = false;
			// 实例化一个机器人
			GamePlayer player = playerBuilder.player != null ? playerBuilder.player :
					PlayerFactory.newRobot(playerBuilder.roleId);

			//如果是玩家setting
			if (player.joinGameRoleId > 0) {
				// 将机器人玩家放入管理容器
				ApplicationContext.playerContext.roleIdPlayerPair.put(player.joinGameRoleId, player);
				// A positive joinGameRoleId marks a player-backed setting, which is also
				// registered under that id in the player context before any data is loaded.
				isPlayer = true;
			}

			// 加载相应的模块数据
			player.loadModular(RoleModular.class);
			// Modules are loaded here, before the initRobot calls further down that use the same
			// modules through the player's fields.
			player.loadModular(CardModular.class);
			player.loadModular(OutfitModular.class);
			player.loadModular(FosterModular.class);
			player.loadModular(WakeUpModular.class);
			player.loadModular(DestinyModular.class);
			player.loadModular(ArtifactModular.class);
			player.loadModular(FashionModular.class);

			// 初始化粮草
			player.loadModular(GrainModular.class);
			player.loadModular(SuperWeaponModular.class);
			player.loadModular(PracticeModular.class);

			//根据dataId拿出配置角色数据
			List<GmPlayerDefData> gmPlayerDefDataList =
					GmPlayerDefDataManager.getInstance().getGmPlayerDefListByGroup(playerBuilder.dataId);

			// With no config rows, the player is returned with empty modules, and setGmGroup(-1)
			// is not reached on this path.
			if(gmPlayerDefDataList == null || gmPlayerDefDataList.size() == 0){
				return player;
			}

			//玩家角色的数据
			GmPlayerDefData roleGmData = gmPlayerDefDataList.get(0);

			// 玩家角色Bean
			RoleBean roleBean = new RoleBean();
			// The finally block marks the role bean as ADD even when a later step throws, and the
			// exception then reaches the outer catch.
			try{
				// 用户ID、角色ID
				roleBean.setUserId(player.userId);
				// The role id comes from the builder, not from the player object.
				roleBean.setRoleId(playerBuilder.roleId);
				//玩家名称
				roleBean.setRoleName(playerBuilder.roleName);
				// 主卡ID
				roleBean.setMainCardId(0L);
				// 初始化创角的创建时间
				roleBean.setCreateTime(new Date());

				// New role beans start out flagged as online.
				roleBean.setIsOnline((byte) 1);
				// 初始化创角的最后登录时间
				roleBean.setLastLoginTime(new Date());
				// 游戏区服
				roleBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
				// 角色状态,一开始为正常
				roleBean.setState(ConstantDefData.ROLE_STATE_NORMAL);


				// 初始化角色数据
				player.roleModular.initRobot(new RoleBean[]{roleBean});

				// 加载角色财富数据
				player.loadModular(FinanceModular.class);
				//财富数据
				List<FinanceBean> financeBeanList = new ArrayList<FinanceBean>();

				// Six currency entries are created, one per finance type, all taken from the first
				// config row.
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.COIN.getValue(), roleGmData.Money));
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.POWER.getValue(), roleGmData.Power));
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.ENERGY.getValue(), roleGmData.Energy));
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.JINGYUAN.getValue(), roleGmData.JingYuan));
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.POPULAR.getValue(), roleGmData.Popular));
				financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.SOULJAGE.getValue(), roleGmData.SoulJage));
				// Every finance bean is marked as an insert before the beans go to the module.
				for (FinanceBean financeBean : financeBeanList) {
					financeBean.setOperatorType(OperateType.ADD);
				}
				// 初始化财富数据
				player.financeModular.initRobot(financeBeanList.toArray(new FinanceBean[financeBeanList.size()]));

				// These lists gather data from all rows and are handed over only after the loop
				// ends.
				List<CardBean> cardBeanList = new ArrayList<CardBean>();

				List<OutfitBean> outfitBeanList = new ArrayList<OutfitBean>();

				List<FosterBean> fosterBeanList = new ArrayList<FosterBean>();

				List<WakeUpBean> wakeUpBeanList = new ArrayList<WakeUpBean>();

				List<DestinyBean> destinyBeanList = new ArrayList<DestinyBean>();

				// Local counters used only when isPlayer is false: card keys run 1, 2, 3… and
				// outfit keys run 0, 1, 2… across the whole group, not per row.
				AtomicLong nextCardId = new AtomicLong(1L);
				AtomicLong nextOutfitId = new AtomicLong(0L);

				// Ranged ids for non-main cards start at 2 because index is bumped before use,
				// which leaves 1 for the main card. For rows [main, A, B] the ids are main=1, A=2,
				// B=3.
				int index = 1;
				// Becomes true once a main-role card has been seen and decides the fallback in the
				// else branch below.
				boolean hasMainCard = false;

				// Each row yields exactly one card, including the first row whose values were
				// already used for the role and finances.
				for (int i = 0; i < gmPlayerDefDataList.size(); i++) {
					GmPlayerDefData cardGmData = gmPlayerDefDataList.get(i);
					//创建卡牌
					CardBean cardBean = new CardBean();
					cardBean.setRoleId(roleBean.getRoleId());
					cardBean.setCardRefId(cardGmData.CardRefId);
					cardBean.setPositionId(cardGmData.Position);
					// Quality is read from the character definition of the row's CardRefId, and
					// the card key is set just after from isPlayer.
					cardBean.setQuality(CharacterDefDataManager.getInstance()
							.getDefData(cardGmData.CardRefId).Quality.getValue());
					//模仿生成多个卡牌
					cardBean.setPKId(isPlayer ? player.idGeneratorModular.getCardId(SpringContextHolder.getServerConfig().getServerId())
						: nextCardId.getAndIncrement());
					// 初始化游戏区服
					cardBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());

					//假如卡牌的等级 < 系统指定的等级 就使用统一等级
					cardBean.setLevel(cardGmData.CardLevel >= playerBuilder.level ? cardGmData.CardLevel : playerBuilder.level);
					// The level is the higher of the row level and the builder level, with a floor
					// of 1. A row level of 5 with a builder level of 10 gives 10, and 0 with 0
					// gives 1.
					cardBean.setLevel(cardBean.getLevel() <= 0 ? 1 : cardBean.getLevel());

					// The advanced level is the higher of the row value and the builder value,
					// with no lower floor.
					cardBean.setAdvancedLevel(cardGmData.CardAdvancedLevel >= playerBuilder.advance ?
							cardGmData.CardAdvancedLevel : playerBuilder.advance);

					CharacterDefData data = CharacterDefDataManager.getInstance().getDefData(cardBean.getCardRefId());
					// A main-role card sets the role's main card id, occupation and level.
					// Occupation is 0 when the ref id equals MAIN_CARD_REF_ID[0] and 1 otherwise.
					// If several rows are main-role cards, the last one overwrites these values.
					if(data.Category == EntityCategroy.MainRoleMagic ||
							data.Category == EntityCategroy.MainRolePhysics){
						roleBean.setMainCardId(cardBean.getPKId());
						cardBean.setRangedId(1);
						int occupation = cardBean.getCardRefId() == ConstantDefData.MAIN_CARD_REF_ID[0] ? 0 : 1;
						roleBean.setOccupation(occupation);
						roleBean.setLevel(cardBean.getLevel());
						hasMainCard = true;
					}else{
						// When the last row is reached without any main card, that row takes
						// ranged id 1. For rows [A, B] this gives A=2, B=1.
						if (i == gmPlayerDefDataList.size() - 1 && hasMainCard == false) {
							cardBean.setRangedId(1);
						} else {
							index++;
							cardBean.setRangedId(index);
						}
						// Until a main card sets it, the role level is taken from the first
						// non-main card processed while the level is still not positive.
						if (roleBean.getLevel() <= 0) {
							roleBean.setLevel(cardBean.getLevel());
						}
					}

					// Marked as an insert so the card module treats it as new data.
					cardBean.setOperatorType(OperateType.ADD);

					cardBeanList.add(cardBean);

					// A new list for each card, so duplicate equip types are removed only within
					// one card. When two slots share a type, the earlier slot wins.
					List<EquipType> equipTypeList = new ArrayList<EquipType>();

					// Outfits are bound to this card only when the row's position is positive.
					// Otherwise they get -1.
					long EquipCardId = cardGmData.Position > 0 ? cardBean.getPKId() : -1;

					// Each outfit array is read as [outfit ref id, strengthen level, refine
					// level], and the equip type of element 0 decides whether it is kept.
					if(cardGmData.EquipOutfit1 != null  && cardGmData.EquipOutfit1.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit1[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit1[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit1[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit1[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Same handling for the second slot, skipped when an earlier slot already
					// added this equip type.
					if(cardGmData.EquipOutfit2 != null  && cardGmData.EquipOutfit2.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit2[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit2[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit2[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit2[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Third slot, handled the same way and skipped on a repeated equip type.
					if(cardGmData.EquipOutfit3 != null  && cardGmData.EquipOutfit3.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit3[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit3[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit3[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit3[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Fourth slot, handled the same way and skipped on a repeated equip type.
					if(cardGmData.EquipOutfit4 != null  && cardGmData.EquipOutfit4.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit4[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit4[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit4[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit4[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Fifth slot, handled the same way and skipped on a repeated equip type.
					if(cardGmData.EquipOutfit5 != null  && cardGmData.EquipOutfit5.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit5[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit5[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit5[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit5[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Sixth slot, handled the same way and skipped on a repeated equip type.
					if(cardGmData.EquipOutfit6 != null  && cardGmData.EquipOutfit6.length > 0){
						EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit6[0]);
						if(!equipTypeList.contains(equipType)) {
							OutfitBean outfitBean = new OutfitBean();
							outfitBean.setRoleId(roleBean.getRoleId());
							outfitBean.setPKId(isPlayer ? player.idGeneratorModular.getOufitId(SpringContextHolder.getServerConfig().getServerId())
									: nextOutfitId.getAndIncrement());
							outfitBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
							outfitBean.setOutfitRefId(cardGmData.EquipOutfit6[0]);
							outfitBean.setStrengthenLevel(cardGmData.EquipOutfit6[1]);
							outfitBean.setRefineLevel(cardGmData.EquipOutfit6[2]);
							outfitBean.setEquipCardId(EquipCardId);
							outfitBean.setOperatorType(OperateType.ADD);
							outfitBeanList.add(outfitBean);
							equipTypeList.add(equipType);
						}
					}

					// Foster values are read as [hp, attack, physical defense, magic defense],
					// each capped by the level table for the card's final level. For example, a
					// row hp of 500 with FosterMaxHP 300 stores 300.
					if(cardGmData.Foster != null && cardGmData.Foster.length > 0){
						FosterBean fosterBean = new FosterBean();
						fosterBean.setRoleId(roleBean.getRoleId());
						fosterBean.setCardId(cardBean.getPKId());

						LevelDefData levelDefData = LevelDefDataManager.getInstance().getDefData(cardBean.getLevel());

						int hp = cardGmData.Foster[0] >= levelDefData.FosterMaxHP ?
								levelDefData.FosterMaxHP : cardGmData.Foster[0];
						int attack = cardGmData.Foster[1] >= levelDefData.FosterAttack ?
								levelDefData.FosterAttack : cardGmData.Foster[1];
						int phyDefense = cardGmData.Foster[2] >= levelDefData.FosterPhyDefense ?
								levelDefData.FosterPhyDefense : cardGmData.Foster[2];
						int magDefense = cardGmData.Foster[3] >= levelDefData.FosterMagDefense ?
								levelDefData.FosterMagDefense : cardGmData.Foster[3];

						fosterBean.setHp(hp);
						fosterBean.setAttack(attack);
						fosterBean.setPhyDefense(phyDefense);
						fosterBean.setMagDefense(magDefense);
						fosterBean.setOperatorType(OperateType.ADD);
						fosterBeanList.add(fosterBean);
					}

					// Wake-up values are read as [wake-up level, state level] and stored as given,
					// with no capping.
					if(cardGmData.WakeUp != null && cardGmData.WakeUp.length > 0){
						WakeUpBean wakeUpBean = new WakeUpBean();
						wakeUpBean.setRoleId(roleBean.getRoleId());
						wakeUpBean.setCardId(cardBean.getPKId());
						wakeUpBean.setWakeUpLevel(cardGmData.WakeUp[0]);
						wakeUpBean.setWakeUpStateLevel(cardGmData.WakeUp[1]);
						wakeUpBean.setOperatorType(OperateType.ADD);
						wakeUpBeanList.add(wakeUpBean);
					}

					// A destiny record is created only for a positive destiny level.
					if (cardGmData.Destiny > 0) {
						DestinyBean destinyBean = new DestinyBean();
						destinyBean.setRoleId(roleBean.getRoleId());
						destinyBean.setCardId(cardBean.getPKId());
						destinyBean.setLevel(cardGmData.Destiny);
						destinyBean.setOperatorType(OperateType.ADD);
						destinyBeanList.add(destinyBean);
					}

				}

				// Cards go in first, followed by the outfits, foster, wake-up and destiny beans
				// that reference the card keys assigned above.
				player.cardModular.initRobot(cardBeanList.toArray(new CardBean[cardBeanList.size()]));

				player.outfitModular.initRobot(outfitBeanList.toArray(new OutfitBean[outfitBeanList.size()]));

				player.fosterModular.initRobot(fosterBeanList.toArray(new FosterBean[fosterBeanList.size()]));

				player.wakeUpModular.initRobot(wakeUpBeanList.toArray(new WakeUpBean[wakeUpBeanList.size()]));

				// After destiny, a single grain row is created, keyed by joinGameRoleId rather
				// than the builder's role id.
				player.destinyModular.initRobot(destinyBeanList.toArray(new DestinyBean[destinyBeanList.size()]));

				//加载粮草数据
				player.grainModular.initRobot(new GrainBean[]{new GrainBean(player.joinGameRoleId,
						playerBuilder.movableGrain,playerBuilder.fastenGrain)});

				// For each battle card, the prop row is looked up by the character's PropGroupID
				// and the card's level. Every public field whose name matches an AttributeType is
				// copied in as a base value through reflection. getInt on a field that cannot be
				// read as an int throws, and the outer catch then returns null.
				for (Card card : player.cardModular.getBattleCards().values()){
					PropDefData propDefData = PropDefDataManager.getInstance().getPropDefData(
							CharacterDefDataManager.getInstance().getDefData(
									card.getBean().getCardRefId()).PropGroupID,card.getBean().getLevel());

					// Cards with no prop row for their group and level are left without these base
					// values.
					if(propDefData == null){
						continue;
					}
					Field[] fields = propDefData.getClass().getFields();
					for (Field field : fields){
						AttributeType attributeType = AttributeType.nameOf(field.getName());
						if(attributeType != null) {
							//初始化基本属性
							card.initAttrBaseValue(attributeType, field.getInt(propDefData));
						}
					}
				}

				// Only non-robot players with a positive drop id get item-related modules, a GM
				// drop and a guide setting. The modules are loaded before the DropGroup is
				// constructed.
				if(player.isRobot() == false && roleGmData.DropId > 0){
					// 加载道具数据
					player.loadModular(ItemModular.class);
					// 加载碎片数据
					player.loadModular(CardPieceModular.class);
					// 加载防具碎片数据
					player.loadModular(OutfitPieceModular.class);
					// 加载角色驱魔数据
					player.loadModular(RoleExorcismModular.class);
					//掉落
					new DropGroup(player, roleGmData.DropId, true, EPlayType.GM);

					// 加载设置数据
					player.loadModular(RoleSettingModular.class);
					// 新手引导设置
					RoleSettingBean roleSettingBean = new RoleSettingBean(roleBean.getRoleId(),
							(byte) EUserSetting.guide.getValue(), 9999, 9999, 9999);
					// The guide setting, with its three 9999 values, is inserted as a new row.
					roleSettingBean.setOperatorType(OperateType.ADD);
					// 初始化设置数据
					player.roleSettingModular.initRobot(new RoleSettingBean[]{roleSettingBean});
				}
				// The fight score is computed last, so it reflects cards, outfits, upgrades and
				// base attributes already in place.
				roleBean.setFightNum(BattleUtil.getAllBattleScore(player));
			}finally {
				// Runs on both success and failure, so the role bean always leaves marked as an
				// insert.
				roleBean.setOperatorType(OperateType.ADD);
			}

			// User info is sent only for a non-robot player.
			if(!player.isRobot()) {
				UserModular.sendUserInfo(player);
			}
			// Reached only when building succeeded with at least one config row.
			player.setGmGroup(-1);
			return player;

		} catch (Exception e) {
			// The builder is serialized into the log line to show which configuration failed.
			logger.error("机器人创建失败:" + GameUtil.toString(playerBuilder), e);
		}
		// Null tells the caller that creation failed.
		return null;
	}

}
