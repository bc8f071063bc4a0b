/*
 * Validates and applies a player's batch of balance changes, routing each change to a handler
 * chosen by its BalanceType. load registers the finance and item handler classes into the shared
 * BalanceFactory singleton, and the static entry points look handlers up there. checkAndProcess
 * runs checkCondition over the whole batch before process. Both merge the batch through the
 * handlers by type and action before dispatch. The instance methods build the info objects that
 * callers pass in.
 */
package com.taldatec.logicserver.modular.balance;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceHandler;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceHandler;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.balance.util.BalanceFactory;
import com.taldatec.logicserver.modular.balance.util.BalanceHandlerException;
import com.taldatec.logicserver.modular.balance.util.IBalanceHandler;
import com.taldatec.logicserver.modular.balance.util.IBalanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.modular.GlobalModular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalanceModular extends GlobalModular implements IBalanceModular {
	protected static final Logger logger = LoggerFactory.getLogger(BalanceModular.class);

    @Override
    public int load() {
        // Registration goes through register, which logs instantiation failures instead of
        // throwing them, so load returns SUCCESS even when a handler class could not be created.
        register(BalanceType.FINANCE, FinanceBalanceHandler.class);
        register(BalanceType.ITEM, ItemBalanceHandler.class);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {
    }

    @Override
    public void save() {
    }

    @Override
    public void registerListener() {
    }

    /**
     * 检查并处理,当检查结果为成功时处理,否则直接返回检查结果
     *
     * @param owner
     * @param infos
     * @return 返回处理结果
     */
    public static int checkAndProcess(GamePlayer owner, IBalanceInfo... infos) {
    	// Because the whole batch is checked before any entry is processed, a failing condition
    	// means this call applies nothing, and the check's code is returned unchanged.
    	int checkConditionResult = checkCondition(owner, infos);
        if (checkConditionResult != ErrorCodeDefData.SUCCESS)
            return checkConditionResult;

        return process(owner, infos);
    }

    /**
     * Returns FAIL for a null player or array, and otherwise the first non-success code from the
     * handlers. Infos are merged per type and per action separately here, so an ADD entry and an
     * entry with another action on the same finance type are checked as two merged entries rather
     * than one.
     */
    public static int checkCondition(GamePlayer owner, IBalanceInfo... infos) {
        if (owner == null) {
            return ErrorCodeDefData.FAIL;
        }

        if (infos == null) {
            return ErrorCodeDefData.FAIL;
        }

        Collection<IBalanceInfo> infoList = mergeCondition(infos, false);
        for (IBalanceInfo info : infoList) {
        	int resultFlag = checkCondition(owner, info);
            if (resultFlag != ErrorCodeDefData.SUCCESS) {
                return resultFlag;
            }
        }

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Merges by type with all actions combined, then applies each merged info in turn and stops at
     * the first non-success code, which it returns; entries applied before that point are not
     * revisited by this loop. An empty array yields FAIL because the loop never runs, whereas
     * checkCondition returns SUCCESS for the same input.
     */
    public static int process(GamePlayer owner, IBalanceInfo... infos) {
        int result = ErrorCodeDefData.FAIL;

        if (owner == null || infos == null) {
            return result;
        }

        Collection<IBalanceInfo> infoList = mergeCondition(infos, true);
        for (IBalanceInfo info : infoList) {
            result = process(owner, info);
            if (result != ErrorCodeDefData.SUCCESS) {
                break;
            }
        }

        return result;
    }


    /**
     * A type with no registered handler fails the check.
     */
    private static int checkCondition(GamePlayer owner, IBalanceInfo info) {
    	IBalanceHandler handler = getBalanceFactory().getHandler(info.getType());
        if (handler == null) {
            return ErrorCodeDefData.FAIL;
        }

        return handler.checkCondition(owner, info);
    }

    private static int process(GamePlayer owner, IBalanceInfo info) {
        int result = ErrorCodeDefData.FAIL;
        try {
            if (owner == null || info == null) {
                return result;
            }

            IBalanceHandler handler = getBalanceFactory().getHandler(info.getType());
            result = handler.handler(owner, info);
            if (result != ErrorCodeDefData.SUCCESS) {
                // The exception is thrown only to be caught just below, so every non-success
                // result is logged with the info's text and code and is still returned to the
                // caller.
                throw new BalanceHandlerException(
                		"处理失败：" + GameUtil.toString(info)
                		+ "," + result);
            }
		} catch (BalanceHandlerException e) {
			logger.error("处理结算数据错误", e);
		}
        return result;
    }

    /**
     * 按结算类型和动作分组后交给对应处理器合并
     *
     * @param infos
     * @param mergeDiffAction 是否合并不同 Action
     * @return
     */
    private static Collection<IBalanceInfo> mergeCondition(IBalanceInfo[] infos, boolean mergeDiffAction) {
        // Zero or one info skips grouping and handler merging and is returned as given.
        if (infos == null || infos.length <= 1) {
            return Arrays.asList(infos);
        }

        // Groups infos into lists keyed by the (BalanceType, ActionType) pair; the first info seen
        // for a pair creates its list.
        Table<BalanceType, ActionType, Collection<IBalanceInfo>>
                balanceMap = HashBasedTable.create();
        Collection<IBalanceInfo> temp = null;
        for (IBalanceInfo info : infos) {
            temp = balanceMap
                    .get(info.getType(), info.getActionType());
            if (temp == null) {
                temp = new ArrayList<IBalanceInfo>();
                balanceMap.put(info.getType(), info.getActionType(), temp);
            }

            temp.add(info);
        }

        Collection<IBalanceInfo> mergeInfos = new ArrayList<IBalanceInfo>();
        IBalanceHandler handler = null;
        // A type with no registered handler is left out of the result, and a merge that returns
        // null or empty adds nothing.
        for (BalanceType type : balanceMap.rowKeySet()) {
        	handler = getBalanceFactory().getHandler(type);
            if (handler == null) {
                continue;
            }

            // Take three finance infos, two with ADD and one with another action: with
            // mergeDiffAction true the handler gets one merge call over all three, and with false
            // it gets two calls, one over the two ADD infos and one over the single other info.
            if (mergeDiffAction) {
                temp = new ArrayList<IBalanceInfo>();
                for (Collection<IBalanceInfo> value : balanceMap.row(type).values()) {
                    temp.addAll(value);
                }

                temp = handler.mergeBalanceInfo(temp);
                if (temp == null || temp.isEmpty()) {
                    continue;
                }
                mergeInfos.addAll(temp);
            } else {
                for (ActionType actionType : balanceMap.row(type).keySet()) {
                    temp = handler.mergeBalanceInfo(balanceMap.get(type, actionType));
                    if (temp == null || temp.isEmpty()) {
                        continue;
                    }
                    mergeInfos.addAll(temp);
                }
            }
        }

        return mergeInfos;
    }

    /**
     * Both reflection exceptions from the factory are logged rather than propagated, so a failed
     * registration does not stop load.
     */
    protected void register(BalanceType type, Class<? extends IBalanceHandler> handler) {
    	try {
			getBalanceFactory().register(type, handler);
		} catch (InstantiationException e) {
			logger.error("register:", e);
		} catch (IllegalAccessException e) {
			logger.error("register:", e);
		}
    }

    private static BalanceFactory getBalanceFactory() {
		return BalanceFactory.getInstance();
    }

    @Override
    public FinanceBalanceInfo createFinanceBalance(EPlayType playType, ActionType actionType, FinanceType type,
                                                   int number) {
        return new FinanceBalanceInfo(playType, actionType, type, number);
    }

    @Override
    public LimitFinanceBalanceInfo createLimitFinanceBalance(EPlayType playType, ActionType actionType,
                                                             FinanceType type, int number) {
        return new LimitFinanceBalanceInfo(playType, actionType, type, number);
    }

    @Override
    public ItemBalanceInfo createItemBalance(EPlayType playType, ActionType actionType, int itemRefId, int number) {
        return new ItemBalanceInfo(playType, actionType, itemRefId, number);
    }

    /**
	 * 道具结算，EItemType 转换为 itemDefId
	 *
	 * @param playType
	 * @param actionType
	 * @param itemType
	 * @param number
	 * @return
	 * @see BalanceModular#createItemBalance(EPlayType, ActionType, int, int)
	 */
	@Override
	public ItemBalanceInfo createItemBalance(EPlayType playType,
			ActionType actionType, EItemType itemType, int number) {
		// The EItemType is resolved to an item definition id through ItemDefDataManager, and the
		// info is then built exactly as in the int overload.
		int itemRefId = ItemDefDataManager.getInstance().getItemDefId(itemType);
        return new ItemBalanceInfo(playType, actionType, itemRefId, number);
	}
}
