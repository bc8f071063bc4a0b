/*
 * Accessory runs the two upgrades for one player-owned accessory and works out what is handed back
 * when it is taken apart. Strengthening removes duplicate cost ids, checks them, and trims surplus
 * ones from the end so the new level stays within the role level. It then charges coin equal to
 * the exp gained, deletes the costs and raises the strengthen level and exp. Refining picks
 * identical untouched accessories by itself, charges coin and refine stones, deletes the picked
 * accessories and raises the refine level by one. Both paths keep the spent coin, stones and
 * consumed ref ids on the bean, and reductionCompute turns these back into drops together with the
 * strengthen exp.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineBean;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefData;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefDataManager;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefData;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Accessory extends Outfit
{
    private final static Logger logger = LoggerFactory.getLogger(Accessory.class);

    public Accessory(OutfitBean pBean, GamePlayer player)
    {
        super(pBean, player);
    }

    /**
     * The checks before the coin charge return their own error code with nothing changed. Any
     * exception thrown later is logged and reported as OUTFIT_ERROR, and SUCCESS is returned only
     * when the whole body completes.
     */
    @Override
    public OutfitStrengthenResult strengthen(GeneratedMessage msg, GamePlayer player)
    {
        OutfitStrengthenResult msgResult;
        C2S_Protocol.AccessoryStrength message = (C2S_Protocol.AccessoryStrength) msg;
        try
        {
            // Checked on the raw client list, so a request that names this accessory itself as a
            // cost is rejected outright.
            if (message.getCostEquipIdList().contains(getBean().getPKId()))
            {
                return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR);
            }
            int beforeLevel = getBean().getStrengthenLevel();
            // Duplicate ids are removed while the client's order is kept, e.g. [5,7,5,9] becomes
            // [5,7,9], so trimming later drops from the end of that order.
            List<Long> requestedCostIds = new ArrayList<>(new LinkedHashSet<>(message.getCostEquipIdList()));
            int errCode = canStrengthen(player, requestedCostIds);
            if (errCode != ErrorCodeDefData.SUCCESS)
            {
                return new OutfitStrengthenResult(errCode);
            }
            // May shorten the list from its end, so fewer ids than requested can be consumed, and
            // the exp is recomputed from the shortened list.
            List<Long> costEquipIds = filterDeleteAccessorys(player, requestedCostIds);
            int strengthenExpValue = getStrengthenExpValue(player, costEquipIds);
            // Zero or less results when the trimmed list is empty or the cost definitions give no
            // exp, and then nothing is charged.
            if (strengthenExpValue <= 0)
            {
                return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR);
            }

            // The coin price is the exp gained, one coin per point: two cost accessories worth 300
            // and 200 exp cost 500 coin.
            errCode = BalanceModular.checkAndProcess(player, player.balanceModular.createFinanceBalance(ECoinChangePath.AccessoryStrengthen.getPlayType(),
                    ActionType.DELETE, FinanceType.COIN, strengthenExpValue));
            if (errCode != ErrorCodeDefData.SUCCESS)
            {
                return new OutfitStrengthenResult(errCode);
            }

            // Accumulated on the bean so reductionCompute can refund the coin later.
            getBean().setCostMoney(getBean().getCostMoney() + strengthenExpValue);
            getBean().setOperatorType(OperateType.UPDATE);

            // 饰品强化消耗的装备信息
            String strParam1 = "";
            // Descriptions are gathered before deleteOutfits runs on the same ids, and ids that no
            // longer resolve are skipped.
            for (long costId : costEquipIds)
            {
                Outfit outfit = player.outfitModular.getOutfit(costId);
                if (outfit != null)
                {
                    strParam1 += outfit.toString() + ",";
                }
            }

            if (!player.outfitModular.deleteOutfits(costEquipIds, EPlayType.AccessoryStrengthen))
            {
                return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR);
            }

            // The exp can carry this accessory up several levels in one call, which is why
            // afterLevel is read only after this step.
            addStrengthenExp(this, strengthenExpValue);
            int afterLevel = getBean().getStrengthenLevel();

            OutfitStrengthenBean log = new OutfitStrengthenBean();
            // The fight number is recalculated only when the accessory sits on a battle card;
            // otherwise the before and after values in the log are equal.
            int beforeFightNum = player.roleModular.getFightNum();
            long cardId = getBean().getEquipCardId();
            Card equipCard = player.cardModular.getCardById(cardId);
            if (equipCard != null && equipCard.isBattlecard())
            {
                player.roleModular.updateFightNum();
                log.setEquipCardId(equipCard.getBean().getPKId());
                log.setEquipCardRefId(equipCard.getBean().getCardRefId());
            }
            int afterFightNum = player.roleModular.getFightNum();
            // Logging errors are caught here so that a strengthen that has already been applied is
            // still reported as SUCCESS.
            try
            {//饰品强化记录
                log.setRoleId(player.joinGameRoleId);
                log.setPlayType(EPlayType.AccessoryStrengthen.getValue());
                log.setCostMoney(strengthenExpValue);
                log.setBeforeLevel(beforeLevel);
                log.setAfterLevel(afterLevel);
                log.setBeforeFightNum(beforeFightNum);
                log.setAfterFightNum(afterFightNum);
                log.setOutfitId(getBean().getPKId());
                log.setOutfitRefId(getBean().getOutfitRefId());
                log.setStrParam1(strParam1);
                log.setIntParam1(getPosititon());//所在位置
                log.setIntParam2(getBean().getStrengthenExp());//强化后的等级经验
                log.setIntParam3(strengthenExpValue);
                LogUtil.addLog(ELogType.OutfitStrengthen, log);
            }
            catch (Exception e)
            {
                logger.error("记录" + ELogType.OutfitStrengthen.toString() + "错误", e);
            }
            player.outfitModular.sendOutfitUpdateMsg(getBean().getPKId());
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.AccessoryStrength, 1));
        }
        catch (Exception e)
        {
            logger.error("饰品强化出现异常：", e);
            return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR);
        }
        msgResult = new OutfitStrengthenResult(ErrorCodeDefData.SUCCESS);
        return msgResult;
    }

    /**
     * 强化消耗饰品验证
     */
    private int canStrengthen(GamePlayer player, List<Long> costEquipId) throws Exception
    {
        // A null row means there is no cost entry for the current level and quality, and this is
        // reported as max level.
        AccessoryStrengthCostDefData costDefData = AccessoryStrengthCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getStrengthenLevel(), getBean().getQuality());
        // The strengthen level must stay below the role level, e.g. level 30 with role level 30 is
        // rejected.
        if (getBean().getStrengthenLevel() >= player.roleModular.getLevel())
        {
            return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
        }

        if (costDefData == null)
        {
            return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
        }

        // Every id must resolve to an Accessory that is not equipped; an empty list passes here
        // and is caught later by the zero-exp check.
        for (long accessoryId : costEquipId)
        {
            Outfit costAccessory = player.outfitModular.getOutfit(accessoryId);
            if (costAccessory != null && costAccessory instanceof Accessory)
            {
                if (!costAccessory.isEquiped())
                {
                    continue;
                }
            }
            // 不存在、不是饰品或已装备
            return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 强化后等级超过角色等级时，从末尾去掉多选的饰品
     */
    private List<Long> filterDeleteAccessorys(GamePlayer player, List<Long> deleteAccessoryInfo) throws Exception
    {
        // The exp is tried on a trial accessory built by TypeFactory from clone(), not applied to
        // this one.
        Accessory clone = (Accessory) TypeFactory.createOutfitData(clone(), player);
        addStrengthenExp(clone, getStrengthenExpValue(player, deleteAccessoryInfo));
        // Ending exactly at the role level is allowed. Above it, the last id is removed from the
        // same list and the check repeats. With role level 20, if [a,b,c] would reach 21 and [a,b]
        // would reach 20, only c is removed.
        if (clone.getBean().getStrengthenLevel() > player.roleModular.getLevel())
        {
            deleteAccessoryInfo.remove(deleteAccessoryInfo.size() - 1);
            filterDeleteAccessorys(player, deleteAccessoryInfo);
        }
        return deleteAccessoryInfo;
    }

    /**
     * 得到饰品的强化经验
     */
    private int getStrengthenExpValue(GamePlayer player, List<Long> costEquipId) throws Exception
    {
        // Sums the Exp column of each cost's EquipDefData, and each id must already resolve to an
        // outfit.
        int receiveExp = 0;
        for (long accessoryId : costEquipId)
        {
            Outfit costAccessory = player.outfitModular.getOutfit(accessoryId);
            receiveExp += ((EquipDefData)EquipDefDataManager.getInstance().getDefData(costAccessory.getBean().getOutfitRefId())).Exp;
        }
        return receiveExp;
    }


    /**
     * add strengthen exp.
     *
     * @param receiveAccessory accessory receiving the exp
     * @param addValue         add value
     */
    private void addStrengthenExp(Accessory receiveAccessory, int addValue) throws Exception
    {
        // The cost row is looked up by the current level and quality of the accessory this is
        // called on; a null row returns without applying anything.
        AccessoryStrengthCostDefData costDefData = AccessoryStrengthCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getStrengthenLevel(), getBean().getQuality());
        if (costDefData == null)
        {
            return;
        }
        // 等级提升，加上一级该级别的经验，
        if (addValue + receiveAccessory.getBean().getStrengthenExp() >= costDefData.Exp)
        {
            // 强化等级提升
            receiveAccessory.getBean().setStrengthenLevel(receiveAccessory.getBean().getStrengthenLevel() + 1);
            // Recurses with the overflow so one call can climb several levels. The recursive call
            // runs on receiveAccessory, so the next cost row is read at its new level. For
            // example, a requirement of 100 with addValue 250 raises one level and recurses with
            // 150.
            receiveAccessory.addStrengthenExp(receiveAccessory, addValue - costDefData.Exp);
        }
        else
        {
            // Below the threshold, the sum becomes the stored exp and the level stays the same.
            receiveAccessory.getBean().setStrengthenExp(addValue + getBean().getStrengthenExp());
        }
        // 更新DB
        receiveAccessory.getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 饰品精练
     */
    @Override
    public int refine(GeneratedMessage msg, GamePlayer player)
    {
        try
        {
            // Returns SUCCESS or an error code; nothing is charged until the level, count and
            // balance checks pass, and exceptions become OUTFIT_ERROR.
            int beforeLevel = getBean().getRefineLevel();// 精炼前级别
            // Refining stops once the current refine level reaches the maximum defined for this
            // quality.
            int maxRefineLevel = AccessoryRefineCostDefDataManager.getInstance().getMaxRefineLevel(getQuality());
            if (beforeLevel >= maxRefineLevel)
            {
                return ErrorCodeDefData.ACCESSORY_REFINE_LEVEL_MAX;
            }

            // This row for the current refine level and quality supplies the coin cost, the stone
            // cost and the number of accessories to consume.
            AccessoryRefineCostDefData def = AccessoryRefineCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getRefineLevel(), getBean().getQuality());
            List<Long> accessoryRefineCostId = getAccessoryRefineCost(player);

            // A short list means there are not enough eligible accessories, and this is rejected
            // before any coin or stones are taken.
            if (accessoryRefineCostId.size() < def.AccessoryCount)
            {
                return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
            }

            FinanceBalanceInfo coinBalanceInfo = player.balanceModular.createFinanceBalance(ECoinChangePath.AccessoryRefine.getPlayType(),
                    ActionType.DELETE, FinanceType.COIN, def.Cost);
            ItemBalanceInfo itemBalanceInfo = player.balanceModular.createItemBalance(EPlayType.AccessoryRefine,
                    ActionType.DELETE, EItemType.AccessoryRefineStone, def.StoneCost);

            // Coin and refine stones go through one checkAndProcess call, and any failure code it
            // returns stops the refine here.
            int errCode = BalanceModular.checkAndProcess(player, coinBalanceInfo, itemBalanceInfo);
            if (errCode != ErrorCodeDefData.SUCCESS)
            {
                return errCode;
            }

            // Spent coin and stones are accumulated so reductionCompute can refund them.
            getBean().setCostMoney(getBean().getCostMoney() + def.Cost);
            getBean().setCostRefineStone(getBean().getCostRefineStone() + def.StoneCost);

            String costAccessoryRefIds = "";
            // 饰品精练消耗的装备信息
            String strParma1 = "";
            // Each ref id gets a trailing comma, so two of ref 3001 give "3001,3001,", which
            // reductionCompute splits back apart.
            for (long costId : accessoryRefineCostId)
            {
                Outfit outfit = player.outfitModular.getOutfit(costId);
                if (outfit != null)
                {
                    strParma1 += outfit.toString() + ",";
                    costAccessoryRefIds += outfit.getBean().getOutfitRefId() + ",";
                }
            }

            if (!player.outfitModular.deleteOutfits(accessoryRefineCostId, EPlayType.AccessoryRefine))
            {
                return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
            }

            // Appended to the ref ids consumed earlier, with null treated as empty, so the costs
            // of every refine stay recorded for the refund.
            String prevRefineRefIds = getBean().getCostRefineRefIds();
            getBean().setCostRefineRefIds((prevRefineRefIds == null ? "" : prevRefineRefIds) + costAccessoryRefIds);
            getBean().setOperatorType(OperateType.UPDATE);

            addRefineLevel(1);

            OutfitRefineBean log = new OutfitRefineBean();
            // As in strengthen, the fight number moves only when the accessory is on a battle
            // card.
            int beforeFightNum = player.roleModular.getFightNum();
            long cardId = getBean().getEquipCardId();
            Card equipCard = player.cardModular.getCardById(cardId);
            if (equipCard != null && equipCard.isBattlecard())
            {
                player.roleModular.updateFightNum();
                log.setEquipCardId(equipCard.getBean().getPKId());
                log.setEquipCardRefId(equipCard.getBean().getCardRefId());
            }
            int afterFightNum = player.roleModular.getFightNum();
            int afterLevel = getBean().getRefineLevel();
            //任务
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamAccessoryRefineLevel, 0));
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamAccessoryTopRefineLevel, 0));

            // Logging errors are caught so that a refine that has already been applied still
            // returns SUCCESS.
            try
            {//饰品精练记录
                log.setRoleId(player.joinGameRoleId);
                log.setPlayType(EPlayType.AccessoryRefine.getValue());
                log.setCostRefineStone(def.StoneCost);
                log.setCurExp(getBean().getRefineExp());
                log.setBeforeLevel(beforeLevel);
                log.setAfterLevel(afterLevel);
                log.setBeforeFightNum(beforeFightNum);
                log.setAfterFightNum(afterFightNum);
                log.setOutfitId(getBean().getPKId());
                log.setOutfitRefId(getBean().getOutfitRefId());
                log.setStrParam1(strParma1);
                log.setIntParam1(getPosititon());//所在位置
                LogUtil.addLog(ELogType.OutfitRefine, log);
            }
            catch (Exception e)
            {
                logger.error("记录" + ELogType.OutfitRefine.toString() + "错误", e);
            }
            player.outfitModular.sendOutfitUpdateMsg(getBean().getPKId());
        }
        catch (Exception e)
        {
            logger.error("饰品精练出现异常：", e);
            return ErrorCodeDefData.OUTFIT_ERROR;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 精练消耗饰品选取
     */
    private List<Long> getAccessoryRefineCost(GamePlayer player) throws Exception
    {
        List<Long> accessoryRefineCostId = new ArrayList<>();
        AccessoryRefineCostDefData def = AccessoryRefineCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getRefineLevel(), getBean().getQuality());

        // 同种饰品，不能消耗自身
        Collection<Outfit> outfits = player.outfitModular.getAllOutfits();
        // Candidates are taken in getAllOutfits order. Each must be another Accessory with the
        // same ref id, not equipped, with strengthen level at most OUTFIT_STRENFTHEN_LEVEL_DEF, no
        // strengthen exp and refine level 0.
        for (Outfit outfit : outfits)
        {
            if (!(outfit instanceof Accessory) || outfit.getBean().getPKId() == getBean().getPKId() || outfit.getBean().getOutfitRefId() != getBean().getOutfitRefId())
            {
                continue;
            }
            if (outfit.isEquiped())
            {
                continue;
            }
            if (outfit.getBean().getStrengthenLevel() > ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF || outfit.getBean().getStrengthenExp() > 0)
            {
                continue;
            }

            if (outfit.getBean().getRefineLevel() > 0)
            {
                continue;
            }
            accessoryRefineCostId.add(outfit.getBean().getPKId());
        }

        // A short list is returned whole so refine can report the shortfall; otherwise only the
        // first AccessoryCount ids are used.
        if (accessoryRefineCostId.size() < def.AccessoryCount)
        {
            return accessoryRefineCostId;
        }
        return accessoryRefineCostId.subList(0, def.AccessoryCount);
    }

    /**
     * 增加饰品精练次数
     */
    private void addRefineLevel(int changeRefineLevel) throws Exception
    {
        // A negative change is clamped so the refine level never drops below 0, e.g. level 1 with
        // a change of -3 ends at 0.
        getBean().setRefineLevel(getBean().getRefineLevel() + changeRefineLevel);
        if (getBean().getRefineLevel() < 0)
        {
            getBean().setRefineLevel(0);
        }

        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 换下的饰品补偿
     * 强化反还：强化经验转换为紫色、蓝色经验饰品返还
     * 精炼石反还：精炼石
     * 饼子反还：饼子
     * 本体：返还
     */
    public void reductionCompute(DropGroup reductionDrop)
    {
        OutfitBean bean = getBean();
        // 精炼反还
        if (bean.getCostRefineStone() > 0)
        {
            // All stones spent across every refine come back as the item def registered for the
            // AccessoryRefineStone type.
            int accessoryRefineStoneRefId = ItemDefDataManager.getInstance().getItemDefId(EItemType.AccessoryRefineStone);
            reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, accessoryRefineStoneRefId, bean.getCostRefineStone(), 1));
        }
        // 退还消耗的饰品
        String costRefineRefIds = bean.getCostRefineRefIds();
        if (costRefineRefIds != null && !costRefineRefIds.equals(""))
        {
            // split drops the trailing empty piece, so "3001,3002," yields one equip drop each for
            // 3001 and 3002.
            String[] temp = costRefineRefIds.split(",");
            for (String refIdText : temp)
            {
                int refId = Integer.parseInt(refIdText);
                reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Equip, refId, 1, 1));
            }
        }

        // 强化经验转换返还：当前等级累计经验加当前经验
        int strengthLevel = bean.getStrengthenLevel();
        QualityType qualityType = bean.getQuality();
        // The exp total is the accumulated exp needed to reach the current level plus the exp
        // already held toward the next level.
        int totalStrengthExp = AccessoryStrengthCostDefDataManager.getInstance().getLevelTotalExp(strengthLevel, qualityType);
        totalStrengthExp += getBean().getStrengthenExp();
        if (totalStrengthExp > 0)
        {
            int purpleX = ((EquipDefData) EquipDefDataManager.getInstance().getDefData(ConstantDefData.PURPLE_EXP_ACCESSORY_ID)).Exp;
            int blueY = ((EquipDefData) EquipDefDataManager.getInstance().getDefData(ConstantDefData.BLUE_EXP_ACCESSORY_ID)).Exp;

            // As many purple exp accessories as fit are returned first: if X were 1000, Y were 100
            // and the total were 2350, this gives 2 purple.
            int purpleNum = totalStrengthExp / purpleX;
            if (purpleNum > 0)
            {
                reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Equip, ConstantDefData.PURPLE_EXP_ACCESSORY_ID, purpleNum, 1));
            }

            // The blue count comes from what is left after the purple ones: 350 / 100 gives 3
            // blue, and the final 50 exp returns nothing.
            int blueNum = (totalStrengthExp % purpleX) / blueY;
            if (blueNum > 0)
            {
                reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Equip, ConstantDefData.BLUE_EXP_ACCESSORY_ID, blueNum, 1));
            }
        }
        // 饼子反还
        int totalCostMoney = bean.getCostMoney();
        // All coin spent on strengthening and refining is refunded as a single coin drop.
        if (totalCostMoney > 0)
        {
            reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin, -1, totalCostMoney, 1));
        }
        // 本体返还
        reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Equip, getBean().getOutfitRefId(), 1, 1));
    }

}
