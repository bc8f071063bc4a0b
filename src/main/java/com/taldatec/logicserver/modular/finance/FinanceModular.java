/*
 * Keeps one role's wealth amounts in memory, one FinanceInfo per FinanceType, loaded from
 * FinanceDataProvider (or handed in for robots) and written back through save. Changes go through
 * the synchronized add, delete and set methods. These check the amount, update the FinanceInfo,
 * report the change to the erating invoker and to the per-type logs, and push a FinanceInfo
 * protocol message to the client. On joining the game each recoverable type is recovered first;
 * then the client gets the full snapshot and the platform is asked for the user's balance.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyBean;
import com.taldatec.dao.sql.log.coin.CoinBean;
import com.taldatec.dao.sql.log.energy.EnergyBean;
import com.taldatec.dao.sql.log.honor.HonorBean;
import com.taldatec.dao.sql.log.jingyuan.JingyuanBean;
import com.taldatec.dao.sql.log.money.MoneyBean;
import com.taldatec.dao.sql.log.popular.PopularBean;
import com.taldatec.dao.sql.log.power.PowerBean;
import com.taldatec.dao.sql.log.shenhun.ShenHunBean;
import com.taldatec.dao.sql.log.souljage.SoulJageBean;
import com.taldatec.dao.sql.log.xiangong.XiangongBean;
import com.taldatec.dao.sql.log.yixing.YiXingBean;
import com.taldatec.dao.sql.logic.bindmoney.LogicBindMoneyProvider;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.dao.sql.logic.finance.FinanceDataProvider;
import com.taldatec.dao.sql.logic.money.LogicMoneyProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingInvoker;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.finance.specialtype.FinanceInfoFactory;
import com.taldatec.logicserver.modular.finance.specialtype.IRecoverableFinance;
import com.taldatec.logicserver.modular.finance.specialtype.MoneyInfo;
import com.taldatec.logicserver.modular.timer.RoleTimerModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Depend(RoleTimerModular.class)
public class FinanceModular extends ResidentModular implements IFinanceModular {
	private static final Logger logger = LoggerFactory.getLogger(FinanceModular.class);

	/**
	 * Provider instance used by save; load fetches the same singleton again through getInstance.
	 */
	private FinanceDataProvider financeDataProvider = FinanceDataProvider.getInstance();

	/**
	 * Holds at most one FinanceInfo per type, iterated in enum declaration order. A missing entry
	 * reads as 0 and is created on the first add or set.
	 */
	private Map<FinanceType, FinanceInfo> financeMap = new EnumMap<FinanceType, FinanceInfo>(
			FinanceType.class);

	@Override
	public int load() {
		financeMap.clear();
		// MONEY is seeded with a MoneyInfo before the stored rows are applied, so it exists even
		// when the role has no stored MONEY row; a stored MONEY row that the factory accepts
		// replaces it.
		financeMap.put(FinanceType.MONEY, new MoneyInfo(player.joinGameRoleId));
		List<FinanceBean> financeBeanList = FinanceDataProvider.getInstance().getFinanceBeanList(player.joinGameRoleId);
		init(financeBeanList);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public boolean initRobot(FinanceBean... initArray) {
		try {
			// Robot setup skips the database and the MONEY seed: only the given beans are applied.
			// Any exception while building them is logged and reported as false.
			init(Arrays.asList(initArray));
			return true;
		} catch (Exception e) {
			logger.error("初始化机器人财富数据出现异常：", e);
			return false;
		}
	}

	private void init(List<FinanceBean> financeBeanList) {
		// Null or empty lists leave the map unchanged. Rows the factory turns into null are
		// skipped, and a later row of the same type replaces an earlier one.
		if (financeBeanList != null && financeBeanList.size() > 0) {
			for (FinanceBean data : financeBeanList) {
				FinanceInfo financeInfo = FinanceInfoFactory.getInstance().getFinanceInfo(data);
				if (financeInfo != null) {
					financeMap.put(FinanceType.valueOf(data.getType()), financeInfo);
				}
			}
		}
	}

	@Override
	public void registerListener() {
		
	}

	@Override
	public void save() {
		// Every entry is passed, changed or not; entries created this session carry
		// OperateType.ADD or, once changed, UPDATE.
		financeDataProvider.savePojos(financeMap.values());
	}

	@Override
	public void onRoleJoinGame() {
		// Recovery runs before the snapshot is sent so the client sees the regenerated amounts.
		// Only keys already in the map are visited, so a type with no entry is never recovered.
		Iterator<FinanceType> it = financeMap.keySet().iterator();
		while (it.hasNext()) {
			FinanceType type = it.next();
			recover(type);
		}
		sendFinanceInfoMsg();
		EratingInvoker eratingInvoker = SpringContextHolder.getEratingInvoker();
		eratingInvoker.userBalanceInfo(player.userId,player.joinGameRoleId);
	}

	@Override
	public FinanceInfo getFinanceInfo(FinanceType type) {
		return financeMap.get(type);
	}

	@Override
	public synchronized long getRoleFinance(FinanceType type) {
		// Absent types count as 0, which makes deleteRoleFinance refuse any positive cost on a
		// type the role has never held.
		FinanceInfo roleFinance = getFinanceInfo(type);
		if (roleFinance == null) {
			return 0;
		}
		return roleFinance.getFinanceValue();
	}

	@Override
	public synchronized boolean addRoleFinance(EPlayType playType, FinanceType type, long addValue) {
		// Returns false without sending anything when the add is refused or fails. MONEY gains
		// push no client update from here; for other types a Recover change is sent at once, and
		// the rest go through the player's message queue.
		if (!addRoleFinanceWithOutMsg(playType, type, addValue)) {
			return false;
		}
		if (type != FinanceType.MONEY) {
			// 恢复类变化直接发送，其余走消息队列
			if (playType == EPlayType.Recover) {
				sendFinanceInfoMsgDirect();
			} else {
				sendFinanceInfoMsg();
			}
			
		}
		return true;
	}

	
	/**
	 * 
	 * @param type
	 * @param value
	 * @return 返回 变化的财富
	 */
	@Override
	public synchronized long setRoleFinace(EPlayType playType, FinanceType type, long value) {
		// Overwrites the amount and returns new minus old. Starting from 30, setting 50 returns 20
		// and logs old 30, change 20; setting 50 again returns 0 and changes nothing. There is no
		// range check and no erating notice, and the client update is always queued, MONEY
		// included.
		long oldValue = getRoleFinance(type);
		long changeValue = value - oldValue;
		try {
			if (value == oldValue)
				return 0;

			FinanceInfo financeInfo = getFinanceInfo(type);
			if (financeInfo == null) {
				// A type with no entry gets a zero-valued info marked OperateType.ADD, stored in
				// the map before the new value is written.
				financeInfo = FinanceInfoFactory.getInstance().getFinanceInfo(player.joinGameRoleId, type, 0);
				if (financeInfo != null) {
					financeInfo.getBean().setOperatorType(OperateType.ADD);
					financeMap.put(type, financeInfo);
				}
			}
			financeInfo.setFinaceValue(value);
			sendFinanceLog(playType, type, oldValue, changeValue);
			sendFinanceInfoMsg();
		} catch (Exception e) {
			logger.error("财富设置出现异常：player " + player, e);
		}
		return changeValue;
	}

	private synchronized boolean addRoleFinanceWithOutMsg(EPlayType playType, FinanceType type, long addValue) {
		// Applies an add with platform notice and logging but no client message. Zero is accepted
		// and negative amounts are refused. The log comes after the change because it reads the
		// new amount back: 100 plus 25 logs old 100, change 25, new 125.
		long oldValue = getRoleFinance(type);
		try {
			if (addValue < 0)
				return false;
			FinanceInfo roleFinance = getFinanceInfo(type);
			if (roleFinance == null) {
				roleFinance = FinanceInfoFactory.getInstance().getFinanceInfo(player.joinGameRoleId, type, 0);
				if (roleFinance != null) {
					roleFinance.getBean().setOperatorType(OperateType.ADD);
					financeMap.put(type, roleFinance);
				}
			}
			roleFinance.addFinanceValue(playType, addValue);
		} catch (Exception e) {
			logger.error("财富添加出现异常：player " + player, e);
			return false;
		}
		// 平台财富信息变化通知
		sendFinanceErating(playType, type, addValue);
		// 发送日志记录
		sendFinanceLog(playType, type, oldValue, addValue);
		return true;
	}

	@Override
	public synchronized boolean deleteRoleFinance(EPlayType playType, FinanceType type, long deleteValue) {
		// Refuses zero or negative costs and any cost above the current amount: with 50 held, 60
		// fails and 50 leaves 0. Because a missing type reads as 0, reaching the subtraction means
		// an entry exists.
		long oldValue = getRoleFinance(type);
		try {
			if (deleteValue <= 0)
				return false;
			long value = getRoleFinance(type);
			if (value < deleteValue)
				return false;

			getFinanceInfo(type).deleteFinanceValue(playType, deleteValue);
		} catch (Exception e) {
			logger.error("财富消耗出现异常：player " + player, e);
			return false;
		}

		// MONEY costs are subtracted without platform notice, log or client message. Other types
		// report the change as a negative amount.
		if (type != FinanceType.MONEY) {
			// 平台财富信息变化通知
			sendFinanceErating(playType, type, -deleteValue);
			// 发送日志记录
			sendFinanceLog(playType, type, oldValue, -deleteValue);
			sendFinanceInfoMsg();
		}

		return true;
	}

	private void sendFinanceErating(EPlayType playType, FinanceType type, long changeValue) {
		// Only bound and unbound money reach the platform. Bound gains go to userAddFreeMoney,
		// spends of either kind go to userIBPayEx with the positive amount, and a zero change
		// sends nothing. Platform errors are logged and never undo the local change.
		try {
			switch (type) {
			case BIND_MONEY:
				if (changeValue > 0) {
					SpringContextHolder.getEratingInvoker().userAddFreeMoney(player, changeValue, playType);
				}
				if (changeValue < 0) {
					SpringContextHolder.getEratingInvoker().userIBPayEx(player, type, Math.abs(changeValue), playType);
				}
				break;
			case UNBIND_MONEY:
				if (changeValue < 0) {
					SpringContextHolder.getEratingInvoker().userIBPayEx(player, type, Math.abs(changeValue), playType);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("平台财富信息变化通知出现异常：player " + player, e);
		}
	}

	/**
	 * @param type
	 * @param oldValue
	 * @param changeValue
	 */
	private void sendFinanceLog(EPlayType playType, FinanceType type, long oldValue, long changeValue) {
		// Writes one log record per change for the listed types and reads the new amount from the
		// map, so it must run after the change. Old, change and new amounts are narrowed to int.
		// MONEY and any unlisted type are not logged, and errors are logged rather than thrown.
		try {
			switch (type) {
			case BIND_MONEY:
			    {
                    BindMoneyBean bindMoneyBean = new BindMoneyBean(player, playType);
                    bindMoneyBean.setRoleId(player.joinGameRoleId);
                    bindMoneyBean.setChangeNum((int) changeValue);
                    bindMoneyBean.setOldNum((int) oldValue);
                    bindMoneyBean.setNewNum((int) getRoleFinance(type));
                    bindMoneyBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.BindMoney, bindMoneyBean);
                    // 记录绑定金币流水

                    try {
                        // Bound-money records are also stored through LogicBindMoneyProvider in a
                        // separate try, so a failure there is logged on its own after LogUtil
                        // already has the record.
                        LogicBindMoneyProvider.getInstance().addBindMoneyBean(bindMoneyBean);
                    } catch (Exception e) {
                        logger.error("逻辑服记录bindMoney错误", e);
                    }
                }
				
				break;
			case UNBIND_MONEY:
                {
                    MoneyBean moneyLogBean = new MoneyBean(player, playType);
                    moneyLogBean.setRoleId(player.joinGameRoleId);
                    moneyLogBean.setChangeNum((int) changeValue);
                    moneyLogBean.setOldNum((int) oldValue);
                    moneyLogBean.setNewNum((int) getRoleFinance(type));
                    moneyLogBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Money, moneyLogBean);
                    // 记录元宝流水

                    try {
                        // Same second store for unbound money, through LogicMoneyProvider.
                        LogicMoneyProvider.getInstance().addMoneyBean(moneyLogBean);
                    } catch (Exception e) {
                        logger.error("Money", e);
                    }
                }
                break;
            case COIN:
                {
                    // Coin records, like the two money records, are built from the player and play
                    // type; the remaining types start from an empty bean.
                    CoinBean coinBean = new CoinBean(player, playType);
                    coinBean.setRoleId(player.joinGameRoleId);
                    coinBean.setChangeNum((int) changeValue);
                    coinBean.setOldNum((int) oldValue);
                    coinBean.setNewNum((int) getRoleFinance(type));
                    coinBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Coin, coinBean);
                }
                break;
            case POWER:
                {
                    PowerBean powerBean = new PowerBean();
                    powerBean.setRoleId(player.joinGameRoleId);
                    powerBean.setChangeNum((int) changeValue);
                    powerBean.setOldNum((int) oldValue);
                    powerBean.setNewNum((int) getRoleFinance(type));
                    powerBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Power, powerBean);
                }
                break;
            case ENERGY:
                {
                    EnergyBean energyBean = new EnergyBean();
                    energyBean.setRoleId(player.joinGameRoleId);
                    energyBean.setChangeNum((int) changeValue);
                    energyBean.setOldNum((int) oldValue);
                    energyBean.setNewNum((int) getRoleFinance(type));
                    energyBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Energy, energyBean);
                }
                break;
            case POPULAR:
                {
                    PopularBean popularBean = new PopularBean();
                    popularBean.setRoleId(player.joinGameRoleId);
                    popularBean.setChangeNum((int) changeValue);
                    popularBean.setOldNum((int) oldValue);
                    popularBean.setNewNum((int) getRoleFinance(type));
                    popularBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Popular, popularBean);
                }
                break;
            case JINGYUAN:
                {
                    JingyuanBean jingyuanBean = new JingyuanBean();
                    jingyuanBean.setRoleId(player.joinGameRoleId);
                    jingyuanBean.setChangeNum((int) changeValue);
                    jingyuanBean.setOldNum((int) oldValue);
                    jingyuanBean.setNewNum((int) getRoleFinance(type));
                    jingyuanBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Jingyuan, jingyuanBean);
                }
                break;
            case XIANGONG:
                {
                    XiangongBean xiangongBean = new XiangongBean();
                    xiangongBean.setRoleId(player.joinGameRoleId);
                    xiangongBean.setChangeNum((int) changeValue);
                    xiangongBean.setOldNum((int) oldValue);
                    xiangongBean.setNewNum((int) getRoleFinance(type));
                    xiangongBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Xiangong, xiangongBean);
                }
                break;
            case SHENHUN:
                {
                    ShenHunBean shenHunBean = new ShenHunBean();
                    shenHunBean.setRoleId(player.joinGameRoleId);
                    shenHunBean.setChangeNum((int) changeValue);
                    shenHunBean.setOldNum((int) oldValue);
                    shenHunBean.setNewNum((int) getRoleFinance(type));
                    shenHunBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.ShenHun, shenHunBean);
                }
                break;
            case SOULJAGE:
                {
                    SoulJageBean soulJageBean = new SoulJageBean();
                    soulJageBean.setRoleId(player.joinGameRoleId);
                    soulJageBean.setChangeNum((int) changeValue);
                    soulJageBean.setOldNum((int) oldValue);
                    soulJageBean.setNewNum((int) getRoleFinance(type));
                    soulJageBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.SoulJage, soulJageBean);
                }
                break;
            case YIXING:
                {
                    YiXingBean yiXingBean = new YiXingBean();
                    yiXingBean.setRoleId(player.joinGameRoleId);
                    yiXingBean.setChangeNum((int) changeValue);
                    yiXingBean.setOldNum((int) oldValue);
                    yiXingBean.setNewNum((int) getRoleFinance(type));
                    yiXingBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.YiXing, yiXingBean);
                }
                break;
            case HONOR:
                {
                    HonorBean honorBean = new HonorBean();
                    honorBean.setRoleId(player.joinGameRoleId);
                    honorBean.setChangeNum((int) changeValue);
                    honorBean.setOldNum((int) oldValue);
                    honorBean.setNewNum((int) getRoleFinance(type));
                    honorBean.setPlayType(playType.getValue());
                    LogUtil.addLog(ELogType.Honor, honorBean);
                }
                break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("财富添加日志记录出现异常：player " + player, e);
		}
	}

	@Override
	public synchronized void recover(FinanceType type) {
		try {
			// Only entries implementing IRecoverableFinance are recovered, with the player passed
			// in. Missing or non-recoverable types do nothing, and errors are logged, so callers
			// never see an exception from here.
			FinanceInfo roleFinance = financeMap.get(type);
			if (roleFinance != null && roleFinance instanceof IRecoverableFinance) {
				((IRecoverableFinance) roleFinance).recover(player);
			}
		} catch (Exception e) {
			logger.error(type + " 恢复出现异常 : player = " + player, e);
		}
	}

	@Override
	public void sendFinanceInfoMsg() {
		// The message goes through the player's queue (the builder is given the player), unlike
		// sendFinanceInfoMsgDirect, which builds a direct message without it.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId(),
				getFinanceInfoMsg(player.joinGameRoleId).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	private void sendFinanceInfoMsgDirect() {
		IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId(),
				getFinanceInfoMsg(player.joinGameRoleId).build());
		MessageHelper.sendMessage(player.session, msg);
	}

	public static S2C_Protocol.FinanceInfo.Builder getFinanceInfoMsg(long roleId) {
		// Builds a snapshot for any role id by looking up its online player, which is why the
		// method is static. Without a player context only the role id is set. For a role that
		// isn't found, the id and server time are set and all amounts stay unset.
		S2C_Protocol.FinanceInfo.Builder financeInfoMsg = S2C_Protocol.FinanceInfo.newBuilder();
		financeInfoMsg.setRoleID(roleId);
		
		// 无玩家上下文时只返回角色ID
		if( null == ApplicationContext.playerContext ) {
			return financeInfoMsg;
		}
		
		BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
		if (basePlayer != null) {
			GamePlayer targetPlayer = (GamePlayer) basePlayer;
			financeInfoMsg.setRoleID(roleId);
			// Field mapping as coded: coin carries MONEY, money carries COIN (the only value not
			// narrowed to int), xuantie carries SOULJAGE and reputation carries POPULAR.
			// UNBIND_MONEY and BIND_MONEY are not sent. Each read locks the target role's module.
			financeInfoMsg.setCoin((int) targetPlayer.financeModular.getRoleFinance(FinanceType.MONEY));
			financeInfoMsg.setMoney(targetPlayer.financeModular.getRoleFinance(FinanceType.COIN));
			financeInfoMsg.setPower((int) targetPlayer.financeModular.getRoleFinance(FinanceType.POWER));
			financeInfoMsg.setEnergy((int) targetPlayer.financeModular.getRoleFinance(FinanceType.ENERGY));
			financeInfoMsg.setReputation((int) targetPlayer.financeModular.getRoleFinance(FinanceType.POPULAR));
			financeInfoMsg.setJingyuan((int) targetPlayer.financeModular.getRoleFinance(FinanceType.JINGYUAN));
			financeInfoMsg.setXiangong((int) targetPlayer.financeModular.getRoleFinance(FinanceType.XIANGONG));
			financeInfoMsg.setYixing((int) targetPlayer.financeModular.getRoleFinance(FinanceType.YIXING));
			financeInfoMsg.setXuantie((int) targetPlayer.financeModular.getRoleFinance(FinanceType.SOULJAGE));
			financeInfoMsg.setHonor((int) targetPlayer.financeModular.getRoleFinance(FinanceType.HONOR));
			financeInfoMsg.setShenhun((int) targetPlayer.financeModular.getRoleFinance(FinanceType.SHENHUN));
		}
		financeInfoMsg.setServerTime(System.currentTimeMillis());
		return financeInfoMsg;
	}

	@Override
	public String getFinanceInfoLogStr() {
		// Lists every type's amount except MONEY in enum order, each followed by ", ". With COIN
		// at 5 and the rest at 0 this gives "{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, }" with twelve
		// numbers.
		String str = "{";
		for (FinanceType financeType : FinanceType.values()) {
			if (financeType.getValue() != FinanceType.MONEY.getValue()) {
				long value = getRoleFinance(financeType);
				str += value + ", ";
			}
		}
		str += "}";
		return str;
	}
}
