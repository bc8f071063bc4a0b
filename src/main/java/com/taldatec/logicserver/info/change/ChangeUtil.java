/*
 * Applies a batch of change entries to a player by routing each drop type to the player module
 * that owns it. addProcess groups the entries by drop type. Currency and item groups go through
 * changeProcess, which turns each entry into a balance record and settles them together through
 * BalanceModular.checkAndProcess. Other types go to modules such as the card, outfit or activity
 * modules, and DropGroup entries reward their attached groups. addProcessWithMsg wraps addProcess
 * and shows the awards to the player only on success. Only changeProcess error codes reach the
 * caller.
 */
package com.taldatec.logicserver.info.change;

import static java.lang.Math.abs;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ChangeUtil
{

    /**
     * The award display is sent after the changes are applied and only on success. A null or empty
     * list returns success without sending anything.
     */
    public static int addProcessWithMsg(GamePlayer player, EPlayType playType, List<ChangeInfo> changeList)
    {
        int result = addProcess(player, playType, changeList);
        if(result == ErrorCodeDefData.SUCCESS && changeList != null && changeList.size() > 0)
        {
            // The whole input list is shown, including entries handled by modules whose outcome is
            // not part of result.
            ShowDropGroup.sendShowAwardInfo(changeList, player);
        }
        return result;
    }

    /**
     * Groups entries by drop type and hands each group to the module that owns that type. Types
     * not listed in the switch are skipped silently. A failure from changeProcess is returned once
     * every group has been handed on; results from the modules are not checked.
     */
    public static int addProcess(GamePlayer player, EPlayType playType, List<ChangeInfo> changeList)
    {
        if (changeList == null || changeList.size() <= 0)
        {
            return ErrorCodeDefData.SUCCESS;
        }
        
        // 将changeList表整合成按照道具类型分别为key的表
        Map<EDropType, List<ChangeInfo>> typeChangeListPair = new HashMap<EDropType, List<ChangeInfo>>();
        List<ChangeInfo> commonList;
        for (ChangeInfo changeInfo : changeList)
        {
            EDropType dropType = changeInfo.getDropType();

            // Entries keep their input order within each group, but HashMap gives no fixed order
            // between groups, so which type is applied first is unspecified.
            if (typeChangeListPair.containsKey(dropType))
            {
                commonList = typeChangeListPair.get(dropType);
            }
            else
            {
                commonList = new ArrayList<>();
                typeChangeListPair.put(dropType, commonList);
            }

            commonList.add(changeInfo);
        }
        
        // 遍历掉落类型，发送到不同的model中进行处理
        Set<Entry<EDropType, List<ChangeInfo>>> entrySet = typeChangeListPair.entrySet();
        // Each failing currency group overwrites result, so when several fail the caller sees the
        // one met last in map order.
        int result = ErrorCodeDefData.SUCCESS;
        for (Entry<EDropType, List<ChangeInfo>> entry : entrySet)
        {
            EDropType dropType = entry.getKey();
            commonList = entry.getValue();
            
            // Switching on a null drop type throws, so every entry must carry a non-null type.
            switch (dropType)
            {
                // 通用货币类型
                case UnbindMoney:
                case Coin:
                case Diamond:
                case JingYuan:
                case Popular:
                case Power:
                case SoulJage:
                case Energy:
                case YiXing:
                case XianGong:
                case ShenHun:
                case Honor:
                case Item:
                {
                    // Each currency type is its own map key. Coin and Diamond entries, for
                    // example, go through separate changeProcess calls and separate
                    // checkAndProcess checks, not one combined check.
                    int changeResult = changeProcess(player, playType, commonList.toArray(new ChangeInfo[commonList.size()]));
                    if (changeResult != ErrorCodeDefData.SUCCESS)
                    {
                        result = changeResult;
                    }
                    break;
                }
                // Experience goes to the role module instead of the balance path, so a failure
                // there does not change result.
                case Exp:
                {
                    player.roleModular.addDropGoods(commonList, playType);
                    break;
                }
                case Role:
                {
                    player.cardModular.addDropGoods(commonList, playType);
                    break;
                }
                case Equip:
                {
                    player.outfitModular.addDropGoods(commonList, playType);
                    break;
                }
                case RolePiece:
                {
                    player.cardPieceModular.addDropGoods(commonList, playType);
                    break;
                }
                case EquipPiece:
                {
                    player.outfitPieceModular.addDropGoods(commonList, playType);
                    break;
                }
                case AccessoryPiece:
                {
                    // AccessoryPiece entries reach the same module as EquipPiece, but in a
                    // separate call because they form a separate group.
                    player.outfitPieceModular.addDropGoods(commonList, playType);
                    break;
                }
                case DropGroup:
                {
                    // playType is not passed here. Each attached group's reward call does the
                    // work, and an entry with no groups does nothing.
                    for (ChangeInfo dropGroupInfo : commonList)
                    {
                        for (DropGroup dropGroup : dropGroupInfo.getDropGroupList())
                        {
                            dropGroup.reward();
                        }
                    }
                    break;
                }
                case WakeUpEquip:
                {
                    player.wakeUpModular.addDropGoods(commonList, playType);
                    break;
                }
                case Fashion:
                {
                    player.fashionModular.addDropGoods(commonList, playType);
                    break;
                }
                case VipExp:
                {
                    player.roleVipModular.addDropGoods(commonList, playType);
                    break;
                }
                case MiBaoTimes:
                {
                    // This module takes the player and no play type, unlike the other modules.
                    player.gangModular.addDropGoods(player, commonList);
                    break;
                }
                case PlunderTimes:
                // Plunder and revenge times are separate keys, so they reach grainModular in two
                // separate calls.
                case RevengeTimes:
                {
                    player.grainModular.addDropGoods(commonList, playType);
                    break;
                }
                case WorldBossTimes:
                case LongHun:
                {
                    player.roleBossModular.addDropGoods(commonList, playType);
                    break;
                }
                case SuperWeapon:
                {
                    player.superWeaponModular.addDropGoods(commonList, playType);
                    break;
                }
                case SecretAreaPoint:
                {
                    player.roleExorcismModular.addDropGoods(commonList, playType);
                    break;
                }
                case MonthCard:
                {
                    // The same list is offered to every month-card activity that is currently
                    // alive; if none is alive the entries are not applied.
                    Map<Long, BaseActivityDef> monthCardActivityDefMap = ActivityXmlManager.getInstance().getAliveActivityDefList(EActivityType.MonthCard);
                    for (long activityPkId : monthCardActivityDefMap.keySet())
                    {
                        player.activityModular.ownActivityItem(EActivityType.MonthCard, activityPkId, commonList, playType);
                    }                        
                    break;
                }
                case Artifact:
                {
                    player.artifactModular.addDropGoods(commonList, playType);
                    break;
                }
                case ArtifactPiece:
                {
                    player.artifactPieceModular.addDropGoods(commonList, playType);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        return result;
    }

    // 通用货币改变时的处理过程
    public static int changeProcess(GamePlayer player, EPlayType playType, ChangeInfo... changeList)
    {
        // Collects one balance record per currency or item entry so that checkAndProcess validates
        // and applies them all in a single call.
        List<AbstractBalanceInfo> balanceInfoList = new ArrayList<>();
        
        AbstractBalanceInfo balanceInfo = null;
        // Several entries of one type each get their own record; they are not summed here.
        for (ChangeInfo changeGoodsInfo : changeList)
        {
            switch (changeGoodsInfo.getDropType())
            {
                case UnbindMoney:
                {
                    // The action type comes from the signed count, while the amount passed is its
                    // absolute value. A count of -50 gives amount 50 with the action for -50; a
                    // count of 30 gives amount 30 with the action for 30.
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.UNBIND_MONEY,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Coin:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.COIN,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Diamond:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.MONEY,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case JingYuan:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.JINGYUAN,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Popular:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POPULAR,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Power:
                {
                    // Under the Recover play type, power uses the limited balance variant; every
                    // other play type uses the plain finance balance.
                    if(playType != EPlayType.Recover)
                    {
                        balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POWER,
                                abs(changeGoodsInfo.getCount()));
                    }
                    else
                    {
                        balanceInfo = player.balanceModular.createLimitFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POWER,
                                abs(changeGoodsInfo.getCount()));
                    }
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case SoulJage:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.SOULJAGE,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Energy:
                {
                    // Same split as power: Recover uses the limited variant.
                    if(playType != EPlayType.Recover)
                    {
                        balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.ENERGY,
                                abs(changeGoodsInfo.getCount()));
                    }
                    else
                    {
                        balanceInfo = player.balanceModular.createLimitFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.ENERGY,
                                abs(changeGoodsInfo.getCount()));
                    }
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case YiXing:
                {
                    // This is the reverse of power and energy: only ItemBox uses the plain
                    // balance, and every other play type uses the limited one.
                    if(playType == EPlayType.ItemBox)
                    {
                        balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.YIXING,
                                abs(changeGoodsInfo.getCount()));
                    }
                    else
                    {
                        balanceInfo = player.balanceModular.createLimitFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.YIXING,
                                abs(changeGoodsInfo.getCount()));
                    }
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case XianGong:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.XIANGONG,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case ShenHun:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.SHENHUN,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Honor:
                {
                    balanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.HONOR,
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                case Item:
                {
                    // Items are the only case that passes refId, which names the item; the
                    // currency cases ignore it.
                    balanceInfo = player.balanceModular.createItemBalance(playType, ActionType.getActionType(changeGoodsInfo.getCount()), changeGoodsInfo.getRefId(),
                            abs(changeGoodsInfo.getCount()));
                    balanceInfoList.add(balanceInfo);
                    break;
                }
                // Non-currency types in a direct call are ignored here, since addProcess sends
                // them to other modules.
                default:
                    break;
            }
        }

        // If no entry matched, checkAndProcess is not called and success is returned.
        if (balanceInfoList.size() > 0)
        {
            // The combined check's code is returned unchanged, and addProcess records it as the
            // failure when it is not success.
            return BalanceModular.checkAndProcess(player, balanceInfoList.toArray(new AbstractBalanceInfo[balanceInfoList.size()]));
        }
        
        return ErrorCodeDefData.SUCCESS;
    }
    
}
