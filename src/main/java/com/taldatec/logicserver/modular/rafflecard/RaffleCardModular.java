/*
 * Runs card raffles for one player. raffleCard checks the draw count and pays for the draw with a
 * free slot, an item or money. It then calls addCards once per draw, calls rewardGoods for bonus
 * drops, and sends a task event. addCards picks a drop group from the config arrays by school
 * index, using per-role counters in roleSurplusModular and free timers in roleTimerModular to
 * choose a first-draw, guaranteed or normal group. sendRoleReffleCardInfo reads the same timers
 * and counters to report free wait times and draws left until the next guaranteed group.
 */
package com.taldatec.logicserver.modular.rafflecard;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.rafflecarddef.RaffleCardDefData;
import com.taldatec.data.rafflecarddef.RaffleCardDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RaffleCardModular extends TransientModular implements IRaffleCardModular {
  /**
   * Nothing is loaded, so this always reports success.
   */
  public int load() {
    return ErrorCodeDefData.SUCCESS;
  }

  public void registerListener() {}

  public void save() {}

  public void onRoleJoinGame() {}

  /**
   * Returns null, before any card is drawn, when the count is not 1 or 10 or when payment fails.
   * Otherwise it returns the combined RaffResult entries of every draw.
   */
  public List<RaffResult> raffleCard(ERaffleCardType raffleCardType, int times, int school) {
    if (times != 1 && times != 10) {
      return null;
    }
    // The play type tags balance changes and drops with the 1-draw or 10-draw variant of this
    // raffle type.
    EPlayType playType = getPlayType(raffleCardType, times);
    RaffleCardDefData data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(raffleCardType);
    List<RaffResult> addCardsIdReturn = new ArrayList<RaffResult>();
    if (raffleCardType == ERaffleCardType.Normal) {
      // The times check comes first, so isNormalFreeAble, which calls addUsedTimes on the daily
      // free counter, only runs for single draws; a ten-draw never uses a free slot.
      if ((times == 1) && (isNormalFreeAble(times))) {
        // CD is scaled by 1000 before it is added to the timer, e.g. CD 600 becomes 600000.
        this.player.roleTimerModular.addTime(RoleTimerType.NextFreeNormalTime, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).CD * 1000L);
        addCardsIdReturn.addAll(addCards(data, false, null, playType));
        rewardGoods(raffleCardType, 1);
      } else {
        // Paid normal draws spend the configured GoodsId item: OnceCost for one draw, TenthCost
        // for ten. Any code other than SUCCESS aborts with null.
        if (BalanceModular.checkAndProcess(this.player, this.player.balanceModular.createItemBalance(playType, ActionType.DELETE, data.GoodsId, times == 1 ? data.OnceCost : data.TenthCost)) != ErrorCodeDefData.SUCCESS) {
          return null;
        }
        // Each draw runs its own drop group, so ten draws roll ten separate times.
        for (int i = 0; i < times; i++) {
          addCardsIdReturn.addAll(addCards(data, false, null, playType));
        }
        rewardGoods(raffleCardType, times);
      }
      // The task progress amount is the number of RaffResult entries, cards plus piece entries,
      // not the number of draws.
      this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.RaffleCommonCard, addCardsIdReturn.size(), new int[0]));
    } else if (raffleCardType == ERaffleCardType.Elite) {
      // The free check has no side effect, so its order relative to times == 1 does not matter
      // here.
      if ((isExcellentFreeAble(raffleCardType)) && (times == 1)) {
        addCardsIdReturn.addAll(addCards(data, false, null, playType));
        // The timer is added after addCards, so addCards still sees the timer state from before
        // this draw when it tests for the free first group.
        this.player.roleTimerModular.addTime(RoleTimerType.NextFreeExcellentTime, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Elite).CD * 1000L);
        rewardGoods(raffleCardType, 1);
      } else if (BalanceModular.checkAndProcess(this.player, this.player.balanceModular.createItemBalance(playType, ActionType.DELETE, data.SpecialGoodsId, data.SpecialGoodsNum * times)) == ErrorCodeDefData.SUCCESS) {
        for (int i = 0; i < times; i++) {
          addCardsIdReturn.addAll(addCards(data, false, null, playType));
        }
        rewardGoods(raffleCardType, times);
      } else {
        // Money draws pass costYuanBao true, which makes addCards use the money first-draw group
        // and the money draw counter.
        if (BalanceModular.checkAndProcess(this.player, this.player.balanceModular.createFinanceBalance(playType, ActionType.DELETE, FinanceType.MONEY, times == 1 ? data.OnceCost : data.TenthCost)) != ErrorCodeDefData.SUCCESS) {
          return null;
        }
        for (int i = 0; i < times; i++) {
          addCardsIdReturn.addAll(addCards(data, true, null, playType));
        }
        rewardGoods(raffleCardType, times);
      }
      this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.RaffleEliteCard, addCardsIdReturn.size(), new int[0]));
    } else if (raffleCardType == ERaffleCardType.School) {
      // School draws use the same payment order as elite draws, and each draw uses the school
      // number passed in.
      if ((isExcellentFreeAble(raffleCardType)) && (times == 1)) {
        // valueOf turns the school number into the enum; addCards subtracts one from its value to
        // index the group arrays.
        addCardsIdReturn.addAll(addCards(data, false, ESchool.valueOf(school), playType));
        this.player.roleTimerModular.addTime(RoleTimerType.NextFreeSchoolTime, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.School).CD * 1000L);
        rewardGoods(raffleCardType, 1);
      } else if (BalanceModular.checkAndProcess(this.player, this.player.balanceModular.createItemBalance(null, ActionType.DELETE, data.SpecialGoodsId, data.SpecialGoodsNum * times)) == ErrorCodeDefData.SUCCESS) {
        for (int i = 0; i < times; i++) {
          addCardsIdReturn.addAll(addCards(data, false, ESchool.valueOf(school), playType));
        }
        rewardGoods(raffleCardType, times);
      } else {
        if (BalanceModular.checkAndProcess(this.player, this.player.balanceModular.createFinanceBalance(playType, ActionType.DELETE, FinanceType.MONEY, times == 1 ? data.OnceCost : data.TenthCost)) != ErrorCodeDefData.SUCCESS) {
          return null;
        }
        for (int i = 0; i < times; i++) {
          addCardsIdReturn.addAll(addCards(data, true, ESchool.valueOf(school), playType));
        }
        rewardGoods(raffleCardType, times);
      }
      this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.RaffleSchoolCard, addCardsIdReturn.size(), new int[0]));
    }
    // A type that matches no branch falls through and returns the still-empty list.
    return addCardsIdReturn;
  }

  /**
   * Chooses one drop group for a single draw, runs it, and turns the dropped cards and card pieces
   * into RaffResult entries. It also announces each dropped card it can find. For elite and school
   * draws the draw counter is raised first, so the guarantee checks below see a count that
   * includes this draw.
   */
  private List<RaffResult> addCards(RaffleCardDefData data, boolean costYuanBao, ESchool school, EPlayType playType) {
    DropGroup dropGroup;
    // Group arrays are indexed by school: no school uses index 0, and a school value of 3 uses
    // index 2.
    int dropIndex = school == null ? 0 : school.getValue() - 1;
    if (data.Type == ERaffleCardType.Elite) {
      this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.ExcellentTimes, 1);
      // A non-money draw made while no free timer exists takes the free first group.
      if ((!costYuanBao) && (this.player.roleTimerModular.getTimer(RoleTimerType.NextFreeExcellentTime) == null)) {
        dropGroup = new DropGroup(this.player, data.FreeFirstGroup[dropIndex], true, playType);
      } else if ((costYuanBao) && (this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard) <= 0)) {
        dropGroup = new DropGroup(this.player, data.YunBaoFirstGroup[dropIndex], true, playType);
      } else if (this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes) % VipDefDataManager.getInstance().getVipDataValue(EVipType.EliteRaffleCardGuaranteed, Integer.MAX_VALUE, this.player).intValue() == 0) {
        Integer param2 = VipDefDataManager.getInstance().getVipDefDataParam2(EVipType.EliteRaffleCardGuaranteed, this.player);
        // A non-null VIP param2 group replaces the configured guaranteed group.
        dropGroup = new DropGroup(this.player, param2 != null ? param2.intValue() : data.GuaranteedGroup[dropIndex], true, playType);
      } else if (this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes) % data.GuaranteedTime == 0) {
        dropGroup = new DropGroup(this.player, data.GuaranteedGroup[dropIndex], true, playType);
      } else {
        dropGroup = new DropGroup(this.player, data.GroupID[dropIndex], true, playType);
      }
      // The money counter is raised only after the group is chosen, so the first money draw still
      // sees 0 above.
      if (costYuanBao) {
        this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard, 1);
      }
    } else {
      // School draws follow the elite order without the VIP step. Normal draws always use GroupID
      // at index 0, because raffleCard passes no school for them.
      if (data.Type == ERaffleCardType.School) {
        this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.SchoolTimes, 1);
        if ((!costYuanBao) && (this.player.roleTimerModular.getTimer(RoleTimerType.NextFreeSchoolTime) == null)) {
          dropGroup = new DropGroup(this.player, data.FreeFirstGroup[dropIndex], true, playType);
        } else if ((costYuanBao) && (this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoSchoolRaffleCard) <= 0)) {
          dropGroup = new DropGroup(this.player, data.YunBaoFirstGroup[dropIndex], true, playType);
        } else if (this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.SchoolTimes) % data.GuaranteedTime == 0) {
          dropGroup = new DropGroup(this.player, data.GuaranteedGroup[dropIndex], true, playType);
        } else {
          dropGroup = new DropGroup(this.player, data.GroupID[dropIndex], true, playType);
        }
        if (costYuanBao) {
          this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.YuanbaoSchoolRaffleCard, 1);
        }
      } else {
        dropGroup = new DropGroup(this.player, data.GroupID[dropIndex], true, playType);
      }
    }
    List<RaffResult> raffResults = new ArrayList<RaffResult>();
    // Cards come back as GUIDs and each becomes an entry with count 1. Pieces come as id-to-count
    // map entries.
    List<Long> addCards = dropGroup.getDropGoodsId(EDropType.Role);
    for (Long guid : addCards) {
      raffResults.add(new RaffResult(EDropType.Role, guid.longValue(), 1));
    }
    Map<Long, Integer> addCardPieces = dropGroup.getDropGoods(EDropType.RolePiece);
    for (Map.Entry<Long, Integer> entry : addCardPieces.entrySet()) {
      raffResults.add(new RaffResult(EDropType.RolePiece, entry.getKey().longValue(), entry.getValue().intValue()));
    }
    // Only cards that the card modular finds by GUID are announced, with the character name and
    // the card quality.
    for (Long cardId : addCards) {
      Card card = this.player.cardModular.getCardById(cardId.longValue());
      if (card == null) {
        continue;
      }
      CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId());
      this.player.noticeModular.gameLogicNotice(this.player.roleModular.getRoleName(), characterDefData.Name, ENoticeType.RaffleCardGet, card.getBean().getQuality());
    }

    if (addCards == null) {
      return Collections.EMPTY_LIST;
    }
    return raffResults;
  }

  /**
   * Rolls the type's bonus drop group once per draw, e.g. ten draws roll it ten times. A
   * RewardDropGroupID of 0 or less turns the bonus off. The ShowDropGroup is only constructed
   * here, and nothing from it is kept.
   */
  public void rewardGoods(ERaffleCardType type, int times) {
    RaffleCardDefData data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(type);
    if (data.RewardDropGroupID > 0) {
      for (int i = 0; i < times; i++) {
        new ShowDropGroup(this.player, data.RewardDropGroupID, true, getPlayType(type, times));
      }
    }
  }

  /**
   * Any count other than 1 maps to the ten-draw variant, and a type outside the three cases gives
   * null.
   */
  public EPlayType getPlayType(ERaffleCardType type, int times) {
    EPlayType playType = null;
    switch (type) {
      case Normal:
        playType = times == 1 ? EPlayType.NormalRaffleCard : EPlayType.NormalRaffleCard10;
        break;
      case Elite:
        playType = times == 1 ? EPlayType.EliteRaffleCard : EPlayType.EliteRaffleCard10;
        break;
      case School:
        playType = times == 1 ? EPlayType.SchoolRaffleCard : EPlayType.SchoolRaffleCard10;
        break;
      default:
        break;
    }

    return playType;
  }

  /**
   * A free normal draw needs a cooldown difference that is not negative. The boolean returned by
   * addUsedTimes, given FreeTimes as the limit, then decides the result.
   */
  private boolean isNormalFreeAble(int times) {
    // A negative difference means time still remains; sendRoleReffleCardInfo reports its negation
    // as the wait.
    if (this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeNormalTime) < 0L) {
      return false;
    }

    return this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.TodayFreeNormalTimes, times, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).FreeTimes);
  }

  /**
   * Only the timer is checked here, with no daily count for elite or school free draws. Any other
   * type is never free.
   */
  private boolean isExcellentFreeAble(ERaffleCardType raffleCardType) {
    switch (raffleCardType) {
      case Elite:
        if (this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeExcellentTime) < 0L) {
          return false;
        }
        break;

      case School:
        if (this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeSchoolTime) < 0L) {
          return false;
        }

        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Gives the draws left until the next regular guaranteed group: GuaranteedTime minus the count
   * modulo GuaranteedTime. With GuaranteedTime 10, a count of 23 gives 7 and a count of 20 gives
   * 10. Other types return GuaranteedTime unchanged.
   */
  private int getExcellentTimesSurplus(ERaffleCardType type) {
    RaffleCardDefData excellent = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(type);
    int excellentFreeTimeSurplus = excellent.GuaranteedTime;
    switch (type) {
      case Elite:
        excellentFreeTimeSurplus -= this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes) % excellent.GuaranteedTime;
        break;
      case School:
        excellentFreeTimeSurplus -= this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.SchoolTimes) % excellent.GuaranteedTime;
        break;
      default:
        break;
    }
    return excellentFreeTimeSurplus;
  }

  /**
   * Builds and queues the raffle status message from the timers and counters that raffleCard and
   * addCards update.
   */
  public void sendRoleReffleCardInfo() {
    S2C_Protocol.RaffleCardInfo.Builder raffleCardInfo = S2C_Protocol.RaffleCardInfo.newBuilder();
    // The difference is cast to int before it is negated, and the clamp at 0 shows an elapsed
    // timer as 0.
    raffleCardInfo.setEliteFreeTimer(Math.max(0, -(int) this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeExcellentTime)));
    raffleCardInfo.setSchoolFreeTimer(Math.max(0, -(int) this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeSchoolTime)));
    raffleCardInfo.setNoramlFreeCount(this.player.roleSurplusModular.getSurplusNum(RoleSurplusType.TodayFreeNormalTimes, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).FreeTimes));
    raffleCardInfo.setNormalFreeTimer(Math.max(0, -(int) this.player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeNormalTime)));
    raffleCardInfo.setEliteTimesToGetExCard(getExcellentTimesSurplus(ERaffleCardType.Elite));
    // The first count is total elite draws minus money draws; the next line sends the money draws
    // alone.
    raffleCardInfo.setEliteTimesToFree(this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes) - this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard));
    raffleCardInfo.setEliteTimesToCost(this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard));
    raffleCardInfo.setSchoolTimesToGetExCard(getExcellentTimesSurplus(ERaffleCardType.School));
    raffleCardInfo.setSchoolTimesToFree(this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.SchoolTimes) - this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoSchoolRaffleCard));
    raffleCardInfo.setSchoolTimesToCost(this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoSchoolRaffleCard));

    IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN.getId(), raffleCardInfo.build(), this.player);
    MessageHelper.sendMessage(this.player.session, repMessage);
  }

  /**
   * Holds one outcome of a draw: its drop type, the card or piece id, and the amount. The class is
   * non-static, so each instance is tied to a RaffleCardModular.
   */
  public class RaffResult {
    public EDropType type;
    public long guid;
    public int count;

    public RaffResult(EDropType type, long guid, int count) {
      this.type = type;
      this.guid = guid;
      this.count = count;
    }

    /**
     * Returns the builder unbuilt, and callers build it or nest it.
     */
    public S2C_Protocol.RaffleCardGetInfo.Builder getRaffleCardInfo() {
      S2C_Protocol.RaffleCardGetInfo.Builder raffleCardInfo = S2C_Protocol.RaffleCardGetInfo.newBuilder();
      raffleCardInfo.setDropType(this.type.getValue());
      raffleCardInfo.setGuid(this.guid);
      raffleCardInfo.setCount(this.count);
      return raffleCardInfo;
    }
  }
}
