/*
 * Tracks one world boss fight. The boss is a robot whose battle cards hold its hp, and each
 * player's attack is kept in a table keyed by role id and battle time, where -1 marks an attack
 * still in progress. A fight runs checkBattleBegain, then attackBegain to store the pending
 * record, then checkBattleEnd to spend a try, then attackend. attackend applies the damage, moves
 * the record to its time column, hands out kill, lucky, XianGong and LongHun rewards, and logs the
 * battle. attackBegain, checkBattleBegain, checkBattleEnd, attackend and getShortedAttackHistory
 * are synchronized on this instance and share the cached maxHp, curHp and luckyHp.
 */
package com.taldatec.logicserver.modular.worldboss;

import com.google.common.collect.HashBasedTable;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.worldboss.WorldbossBean;
import com.taldatec.dao.sql.log.worldbossbattle.WorldbossBattleBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.worldbossattackdef.WorldBossAttackDefData;
import com.taldatec.data.worldbossattackdef.WorldBossAttackDefDataManager;
import com.taldatec.data.worldbossdef.WorldBossDefData;
import com.taldatec.data.worldbossdef.WorldBossDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterBattleHistory;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBossInfo {

    protected static final Logger logger = LoggerFactory.getLogger(WorldBossInfo.class);
    private WorldBoss worldBoss;
    private Robot bossInfo;
    /**
     * MIN_VALUE marks maxHp and curHp as not yet computed; getMaxHp and getCurHp fill them from
     * the boss cards on first use.
     */
    private int maxHp = Integer.MIN_VALUE;
    private int curHp = Integer.MIN_VALUE;
    /**
     * Hp at or below which the next attack earns the lucky reward. MIN_VALUE means no lucky hit is
     * left, since attackend only sums positive card hp and so never goes below zero.
     */
    private int luckyHp = Integer.MIN_VALUE;
    /**
     * Row is the attacker's role id and column is the battle time; column -1 holds the attack
     * currently in progress for that role.
     */
    private HashBasedTable<Long, Long, GangChapterBattleHistory> attackHistory = HashBasedTable.create();
    /**
     * Kill and lucky rewards are appended here by attackend.
     */
    private List<WorldBossRewardHistory> rewardHistory = new ArrayList<>();

    public static void reset() {

    }

    /**
     * Builds the boss robot from the level's GmPlayerGroupId at the boss level, then passes this
     * info to worldBoss.parse. luckyHp is drawn last because getLuckyHp reads the dead flag,
     * lucker id and hp, which must reflect the state after parse.
     */
    public WorldBossInfo(WorldBoss worldBoss) {
        this.worldBoss = worldBoss;

        WorldBossDefData worldBossDefData = WorldBossDefDataManager.getInstance().getWorldBossDefData(worldBoss.getLevel());

        bossInfo = (Robot) GMProducer.getInstance().new PlayerBuilder().dataId(worldBossDefData.GmPlayerGroupId).cardLevel(worldBoss.getLevel()).build();

        worldBoss.parse(this);
        luckyHp = getLuckyHp();
    }

    public Robot getBossInfo() {
        return this.bossInfo;
    }

    public HashBasedTable<Long, Long, GangChapterBattleHistory> getAttackHistory() {
        return this.attackHistory;
    }

    public List<WorldBossRewardHistory> getRewardHistory() {
        return this.rewardHistory;
    }

    /**
     * Stores the player's new attack in the -1 column, replacing any earlier pending one, and
     * returns what Table.put returns: the replaced record or null.
     */
    public synchronized GangChapterBattleHistory attackBegain(GamePlayer player, BattleInfo battleInfo, long worldBossBattleTime) {
        return (GangChapterBattleHistory) attackHistory.put(player.joinGameRoleId, -1L, new GangChapterBattleHistory(player.joinGameRoleId, player.roleModular.getRoleName(),
                player.cardModular.getMainCard().getQuality().getValue(), battleInfo, this.bossInfo, worldBossBattleTime));
    }

    /**
     * Runs the checks in order and returns the first failing code: module not unlocked, event
     * closed, boss dead, no battle times left, or no attack choice (-1). Returns SUCCESS when all
     * pass.
     */
    public synchronized int checkBattleBegain(GamePlayer player) {

        if (!player.openControlModular.isOpened(EOpenModularType.WorldBoss)) {
            return ErrorCodeDefData.WORLD_BOSS_NOT_OPEN;
        }

        if (!WorldBossModular.isOpen()) {
            return ErrorCodeDefData.WORLD_BOSS_CANNOT_ATTACK;
        }
        if (this.worldBoss.dead()) {
            return ErrorCodeDefData.WORLD_BOSS_DEAD;
        }
        if (player.roleBossModular.getBattleTimes() <= 0) {
            return ErrorCodeDefData.WORLD_BOSS_NO_TIMES;
        }
        if (player.roleBossModular.getAttackChoose() == -1) {
            return ErrorCodeDefData.WORLD_BOSS_NO_SCHOOL_CHOOSE;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Spends one battle time only while the boss lives; if it died meanwhile, the pending record
     * is dropped and no time is spent. Any exception, including one from the player lookup, is
     * logged and reported as WORLD_BOSS_ERROR.
     */
    public synchronized int checkBattleEnd(GangChapterBattleHistory worldBossBattleHistory) {
        try {
            GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(worldBossBattleHistory.getRoleId());
            if (this.worldBoss.dead()) {
                this.attackHistory.remove(player.joinGameRoleId, -1L);
                return ErrorCodeDefData.WORLD_BOSS_DEAD;
            }
            player.roleBossModular.costBattleTime();
        } catch (Exception e) {
            logger.error("战斗结束检查出现异常：", e);
            return ErrorCodeDefData.WORLD_BOSS_ERROR;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    public synchronized void attackend(GamePlayer player, C2S_Protocol.BattleEnd battleEndMsg, S2C_Protocol.ExorcismEndReturn.Builder worldBossEndBuilder) {
        try {
            // Reads the pending record stored by attackBegain. If there is none, the next line
            // throws, and the outer catch logs it, leaving worldBossEndBuilder without a battle
            // end result.
            GangChapterBattleHistory worldBossBattleHistory = (GangChapterBattleHistory) this.attackHistory.get(player.joinGameRoleId, -1L);
            S2C_Protocol.BattleEndReturn.Builder battleEndBuilder = BattleUtil.battleEnd(worldBossBattleHistory.getBattleInfo(), battleEndMsg);
            Map<Integer, Integer> changeHp = worldBossBattleHistory.battleEnd();
            // Only a non-empty hp map changes the boss. Otherwise the record stays in the -1
            // column and only the per-attack rewards below are given.
            if ((changeHp != null) && (changeHp.size() > 0)) {
                int hpTemp = 0;
                for (Map.Entry<Integer, Integer> entry : changeHp.entrySet()) {
                    // Map keys index the boss battle cards; keys with no card are skipped.
                    Card card = (Card) this.bossInfo.cardModular.getBattleCards().get(entry.getKey());
                    if (card != null) {
                        this.bossInfo.cardModular.changeAttrBaseValue(card, AttributeType.DefaultHp, ((Integer) entry.getValue()).intValue());
                    }
                }
                // Current hp is re-summed from all cards, counting only positive values, so a card
                // below zero does not offset the others. For example, cards at 300, -50 and 0 give
                // curHp 300.
                for (Map.Entry<Integer, Card> entry : this.bossInfo.cardModular.getBattleCards().entrySet()) {
                    Card card = entry.getValue();
                    if (this.bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp) > 0) {
                        hpTemp += this.bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
                    }
                }
                this.curHp = hpTemp;
                // The record moves from the pending column to its battle time column, which
                // getShortedAttackHistory and getKillerBattleHistory read.
                this.attackHistory.remove(player.joinGameRoleId, -1L);
                this.attackHistory.put(player.joinGameRoleId, worldBossBattleHistory.getTime(), worldBossBattleHistory);
                // Only the first attack to bring hp to zero or below is recorded as killer and
                // gets the kill drop; a killer id above zero blocks later ones.
                if (this.curHp <= 0 && this.worldBoss.getBean().getKillerId() <= 0) {
                    this.worldBoss.getBean().setKillerId(player.joinGameRoleId);
                    WorldBossDefData worldBossDefData = WorldBossDefDataManager.getInstance().getWorldBossDefData(this.worldBoss.getLevel());
                    DropGroup killGroup = new DropGroup(player, worldBossDefData.KillDrop, EPlayType.WorldBoss);
                    player.roleRewardModular.addReward("神龙BOSS击杀奖励", " 恭喜您击杀了" + "[FF0000]" + this.worldBoss.getLevel() + "级[-]神龙BOSS", EPlayType.WorldBoss,
                            (ChangeInfo[]) killGroup.getAllDropGoodsInfo().toArray(new ChangeInfo[killGroup.getAllDropGoodsInfo().size()]));
                    this.rewardHistory.add(new WorldBossRewardHistory(worldBossBattleHistory, this.worldBoss.getLevel(), RewardType.Kill,
                            killGroup.getAllDropGoodsInfo()));
                    // A logging failure is caught here so it does not abort the rest of attackend.
                    try {
                        WorldbossBean bean = new WorldbossBean(this.worldBoss.getBean().getBossLevel(), player.joinGameRoleId, this.worldBoss.getWorldBossPkId());
                        LogUtil.addLog(ELogType.Worldboss, bean);
                    } catch (Exception e) {
                        logger.error("记录世界boss错误");
                    }

                }
                // Checked separately from the kill, so one attack can earn both rewards. After the
                // lucker id is set, getLuckyHp returns MIN_VALUE if that id is above zero, which
                // stops further lucky hits on this boss.
                if (this.curHp <= this.luckyHp) {
                    this.worldBoss.getBean().setLuckerId(player.joinGameRoleId);
                    this.luckyHp = getLuckyHp();
                    WorldBossDefData worldBossDefData = WorldBossDefDataManager.getInstance().getWorldBossDefData(this.worldBoss.getLevel());
                    DropGroup luckGroup = new DropGroup(player, worldBossDefData.LuckDrop, EPlayType.WorldBoss);
                    player.roleRewardModular.addReward("神龙BOSS幸运一击奖励", " 恭喜您在攻击[FF0000]" + this.worldBoss.getLevel() + "级[-]神龙BOSS时触发幸运一击", EPlayType.WorldBoss,
                            (ChangeInfo[]) luckGroup.getAllDropGoodsInfo().toArray(new ChangeInfo[luckGroup.getAllDropGoodsInfo().size()]));
                    this.rewardHistory.add(new WorldBossRewardHistory(worldBossBattleHistory, this.worldBoss.getLevel(), RewardType.Lucky,
                            luckGroup.getAllDropGoodsInfo()));
                }
                player.roleBossModular.setMaxDamage(worldBossBattleHistory.getBattleInfo().getResult().BlueDamage);
                // Called after every hp and id change so worldBoss is built from the final state.
                this.worldBoss.build(this);
            }

            // These two rewards are given on every call that reaches here, whether or not hp
            // changed.
            worldBossEndBuilder.addAllBossDrop(XianGongReward(player));
            worldBossEndBuilder.addAllBossDrop(longHunReward(worldBossBattleHistory.getBattleInfo().getResult().BlueDamage, player));

            // The battle log carries the boss hp after this attack in intParam1. A failure is
            // logged without stopping the reply.
            try {
                WorldbossBattleBean bean = new WorldbossBattleBean(player.joinGameRoleId, worldBossBattleHistory.getBattleInfo(),
                        this.worldBoss.getWorldBossPkId(), player.roleBossModular.getAttackChoose());
                bean.setIntParam1(this.curHp);
                LogUtil.addLog(ELogType.WorldBattle, bean);
            } catch (Exception e) {
                logger.error(new StringBuilder().append("记录仙盟副本战斗日志错误:").toString(),e);
            }

            worldBossEndBuilder.setBattleEndReturn(battleEndBuilder);
        } catch (Exception e) {
            logger.error("仙盟秘宝攻击结束失败:", e);
        }
    }

    /**
     * 仙宫奖励
     */
    private List<S2C_Protocol.DropInfo> XianGongReward(GamePlayer player) {
        // Returns an empty list when no attack config exists. Otherwise it builds Num XianGong
        // goods and grants them through the AddGoods constructor. It then tags the ChangeInfo with
        // the config Type before turning it into drop messages.
        WorldBossAttackDefData worldBossAttackDefData = WorldBossAttackDefDataManager.getInstance().getWorldBossAttackDefData();
        if (worldBossAttackDefData == null) {
            return Collections.EMPTY_LIST;
        }
        ChangeInfo goodInfo = TypeFactory.createChangeInfo(EDropType.XianGong, -1, worldBossAttackDefData.Num, 1);
        new AddGoods(player, goodInfo, EPlayType.WorldBoss);
        goodInfo.setLuckyTypeOnly(worldBossAttackDefData.Type);
        return goodInfo.getGoodInfoMsgList();

    }

    /**
     * 龙魂奖励
     */
    private List<S2C_Protocol.DropInfo> longHunReward(int blueDamage, GamePlayer player) {
        // One LongHun per started 1000 damage, with at least one. For example, 2500 damage gives
        // ceil(2.5) = 3, 1000 gives 1, and 0 gives 0, raised to 1.
        int num = (int) Math.ceil(blueDamage / 1000.0D);
        ChangeInfo goodInfo = TypeFactory.createChangeInfo(EDropType.LongHun, -1, Math.max(num, 1), 1);
        new AddGoods(player, goodInfo, EPlayType.WorldBoss);
        return goodInfo.getGoodInfoMsgList();
    }

    /**
     * Gathers finished attacks from every time column except -1 and orders them by the records'
     * natural ordering in a TreeSet, where records that compare equal collapse into one. It
     * deletes all but the first five from the table and returns those five.
     */
    public synchronized List<GangChapterBattleHistory> getShortedAttackHistory() {
        List<Map<Long, GangChapterBattleHistory>> tempList = new ArrayList<>(this.attackHistory.columnMap().values());

        // List.remove compares maps by equality, so this drops the pending column. When there is
        // none, column(-1L) is empty and matches nothing, because a HashBasedTable keeps no empty
        // columns.
        tempList.remove(this.attackHistory.column(-1L));
        TreeSet<GangChapterBattleHistory> tempSet = new TreeSet<>();
        for (Map<Long, GangChapterBattleHistory> tempMap : tempList) {
            for (GangChapterBattleHistory tempBattle : tempMap.values()) {
                tempSet.add(tempBattle);
            }
        }
        if (tempSet.size() > 5) {
            List<GangChapterBattleHistory> deleteList = (new ArrayList<>(tempSet)).subList(5, tempSet.size());

            // Removing through the values view deletes those cells from the table itself.
            this.attackHistory.values().removeAll(deleteList);
        }
        List<GangChapterBattleHistory> list = new ArrayList<>(tempSet);
        return list.subList(0, list.size() > 5 ? 5 : list.size());
    }

    /**
     * Sums MaxHp over the boss cards once, and later calls return the cached total. After release
     * it stays -1.
     */
    public int getMaxHp() {
        if (this.maxHp == Integer.MIN_VALUE) {
            this.maxHp = 0;
            for (Card card : this.bossInfo.cardModular.getBattleCards().values()) {
                this.maxHp += this.bossInfo.cardModular.getCurAttribute(card, AttributeType.MaxHp);
            }
        }
        return this.maxHp;
    }

    /**
     * Same lazy sum for DefaultHp, but negative values are added as they are. attackend overwrites
     * this cache after each damaging attack.
     */
    public int getCurHp() {
        if (this.curHp == Integer.MIN_VALUE) {
            this.curHp = 0;
            for (Card card : this.bossInfo.cardModular.getBattleCards().values()) {
                this.curHp += this.bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
            }
        }
        return this.curHp;
    }

    /**
     * Returns one of the killer's records in the row's iteration order, which is not necessarily
     * the killing attack. Returns null when the row is empty, as before any kill.
     */
    public GangChapterBattleHistory getKillerBattleHistory() {
        Map<Long, GangChapterBattleHistory> killerInfo = this.attackHistory.row(this.worldBoss.getBean().getKillerId());
        if (killerInfo.size() > 0) {
            return (GangChapterBattleHistory) killerInfo.values().iterator().next();
        }
        return null;
    }

    public WorldBoss getWorldBoss() {
        return worldBoss;
    }

    /**
     * Releases each attack record and drops the boss and the table, so no method using them can
     * run afterwards. The -1 hp values also stop getMaxHp and getCurHp from recomputing.
     */
    public void release() {
        this.bossInfo = null;
        this.maxHp = -1;
        this.curHp = -1;
        for (GangChapterBattleHistory attack : this.attackHistory.values()) {
            attack.release();
        }
        this.attackHistory.clear();
        this.attackHistory = null;
    }

    /**
     * Returns -1 while alive and the killer's record time when one is found. Otherwise it returns
     * one minute (60000 ms) before now.
     */
    public long getDeadTime() {
        if (!this.worldBoss.dead()) {
            return -1;
        }
        GangChapterBattleHistory killer = getKillerBattleHistory();
        if (killer != null) {
            return killer.getTime();
        }
        return System.currentTimeMillis() - 60000;
    }

    /**
     * Picks the hp at which the next lucky hit triggers, or MIN_VALUE when none can.
     */
    private int getLuckyHp() {
        if ((this.worldBoss.dead()) || (this.worldBoss.getBean().getLuckerId() > 0)) {
            return Integer.MIN_VALUE;
        }
        // Remaining hp in hundredths of a percent, so 3000 of 10000 hp gives 3000. The float cast
        // avoids integer division.
        int blood = (int) Math.floor((float) getCurHp() / getMaxHp() * 10000.0F);
        List<Integer> rangeList = new ArrayList<>();
        // Keeps each threshold at or below that level and stores its weight plus the entry before
        // it, so the list holds running totals. For example, with thresholds {2000, 5000}, weights
        // {30, 70} and blood 6000, the list becomes [30, 100].
        for (int i = 0; i < ConstantDefData.WORLD_BOSS_POINT_HP.length; i++) {
            if (ConstantDefData.WORLD_BOSS_POINT_HP[i] <= blood) {
                rangeList.add(Integer.valueOf(ConstantDefData.WORLD_BOSS_POINT[i]
                        + (i > 0 ? ((Integer) rangeList.get(i - 1)).intValue() : 0)));
            }
        }
        if (rangeList.size() <= 0) {
            return Integer.MIN_VALUE;
        }
        // A draw bounded by the total weight picks the first band whose running total exceeds it.
        // In the example, a draw of 45 picks band 1.
        int resultRange = GameUtil.randomInt(((Integer) rangeList.get(rangeList.size() - 1)).intValue());
        for (int i = 0; i < rangeList.size(); i++) {
            int range = ((Integer) rangeList.get(i)).intValue();
            if (resultRange < range) {
                // Band i runs, as hp, from threshold i-1 (zero for the first band) to threshold i.
                // For example, with maxHp 10000, band 1 is 2000 to 5000 and band 0 is 0 to 2000.
                int min = (int) (i > 0 ? Math.ceil(getMaxHp() * (ConstantDefData.WORLD_BOSS_POINT_HP[(i - 1)] / 10000.0F)) : 0.0D);
                int max = (int) Math.ceil(getMaxHp() * (ConstantDefData.WORLD_BOSS_POINT_HP[i] / 10000.0F));

                return GameUtil.randomInt(min, max);
            }
        }
        return Integer.MIN_VALUE;
    }
}
