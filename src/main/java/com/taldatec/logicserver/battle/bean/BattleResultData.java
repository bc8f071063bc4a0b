/*
 * Public-field record of one battle's outcome, extending BaseDefData: a star count, the number of
 * rounds, total and maximum damage for the blue and red sides, per-side HP arrays, and the random
 * seed at the start and end.
 */
package com.taldatec.logicserver.battle.bean;

import com.taldatec.data.BaseDefData;

import java.util.Arrays;

public class BattleResultData extends BaseDefData{

    public int Star;
    public int Round;
    public int BlueDamage;
    public int RedDamage;
    public int BlueMaxDamage;
    public int RedMaxDamage;
    public int[] BlueHPResult;
    public int[] RedHPResult;
    public long SeedBegain;
    public long SeedEnd;
    
    @Override
    public String toString() {
        // Arrays.toString prints each HP array element by element, and prints null for an unset
        // array instead of throwing.
        return "BattleResultData [Star=" + Star + ", Round=" + Round + ", BlueDamage=" + BlueDamage
            + ", RedDamage=" + RedDamage + ", BlueMaxDamage=" + BlueMaxDamage + ", RedMaxDamage="
            + RedMaxDamage + ", BlueHPResult=" + Arrays.toString(BlueHPResult) + ", RedHPResult="
            + Arrays.toString(RedHPResult) + ", SeedBegain=" + SeedBegain + ", SeedEnd=" + SeedEnd
            + "]";
    }
}
