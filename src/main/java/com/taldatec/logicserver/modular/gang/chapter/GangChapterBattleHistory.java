/*
 * Records one member's attack on the guild boss. The live constructor snapshots each boss card's
 * HP; the proto constructor rebuilds a stored record with only summary fields. After the fight,
 * battleEnd compares the snapshot with the battle result to give per-position HP changes and fills
 * in damage and time. build writes the summary back to a proto, and the natural order puts the
 * newest records first.
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GangChapterBattleHistory extends GangChapterHistory implements Comparable<GangChapterBattleHistory>{
    /**
     * Boss HP per slot before the fight. Index i holds the card at position i+1, and an empty slot
     * stays 0.
     */
    private int[] bossHpBefore;
    private int damage = 0;

    public GangChapterBattleHistory(long roleId, String roleName, int qualityType, BattleInfo battleInfo, Robot bossInfo, long time){
        super(roleId, roleName, qualityType, time, battleInfo);
        bossHpBefore = new int[ConstantDefData.CARD_BATTLE_SIZE];
        for (Card card:bossInfo.cardModular.getBattleCards().values()){
            // Assumes every battle card's position id lies in 1..CARD_BATTLE_SIZE. Any other id
            // would index outside the array.
            bossHpBefore[card.getBean().getPositionId() - 1] =
                    bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
        }
    }

    /**
     * A record loaded from the proto has no battle info and no HP snapshot, so it only carries the
     * fields build writes.
     */
    public GangChapterBattleHistory(Blob.BattleHistoryProto battleHistory) throws IOException{
        super(battleHistory.getRoleId(), battleHistory.getRoleName(), battleHistory.getQualityType(), battleHistory.getTime(), null);
        damage=battleHistory.getDamage();
    }

    /**
     * Returns position to HP delta for each boss card that had HP and ended with a different
     * value. For example, 500 before and 320 in RedHPResult at index 1 gives {2: -180}.
     */
    public Map<Integer, Integer> battleEnd(){
        Map<Integer, Integer> hpChangeMap = new HashMap<>();
        for (int i=0;i<bossHpBefore.length;++i){
            // Slots at 0 HP before the fight are skipped, so empty positions never show up as
            // changes.
            if (bossHpBefore[i]>0 && getBattleInfo().getResult().RedHPResult[i] != bossHpBefore[i]){
                hpChangeMap.put(i+1, getBattleInfo().getResult().RedHPResult[i]-bossHpBefore[i]);
            }
        }
        damage=getBattleInfo().getResult().BlueDamage;
        // The time is restamped at the end of the battle, replacing the time given at
        // construction.
        setTime(System.currentTimeMillis());
        return hpChangeMap;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int compareTo(GangChapterBattleHistory other) {
        // Newer time sorts first, then higher damage, then the lower role id. Two records compare
        // equal only when all three match.
        if (getTime() != other.getTime())
            return Long.compare(other.getTime(), getTime());
        else if (getDamage() != other.getDamage())
            return Integer.compare(other.getDamage(), getDamage());
        else
            return Long.compare(getRoleId(), other.getRoleId());
    }

    public Blob.BattleHistoryProto build(){
        Blob.BattleHistoryProto.Builder out = Blob.BattleHistoryProto.newBuilder();
        out.setRoleId(getRoleId());
        out.setRoleName(getRoleName());
        out.setQualityType(getQualityType());
        out.setTime(getTime());
        out.setDamage(getDamage());
        return out.build();
    }

    @Override
    public void release(){
        super.release();
        bossHpBefore = null;
    }

}
