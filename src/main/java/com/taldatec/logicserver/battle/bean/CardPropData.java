/*
 * Public-field holder of a card's combat stats, extending BaseDefData: HP, attack, MP, defenses,
 * crit and parry modifiers, damage and heal modifiers, and life drain.
 */
package com.taldatec.logicserver.battle.bean;

import com.taldatec.data.BaseDefData;

public class CardPropData extends BaseDefData {
    
    public int MaxHp;
    public int Attack;
    public int MaxMp;
    public int PhyDefense;
    public int MagDefense;
    public int CritChance;
    public int CritChanceReduction;
    public int CritEnhance;
    public int CritReduction;
    public int ParryChance;
    public int ParryChanceReduction;
    public int ParryEnhance;
    public int ParryReduction;
    public int DamageEnhance;
    public int DamageReduction;
    public int DamageEnhance2;
    public int DamageReduction2;
    public int HealEnhance;
    public int LifeDrain;
    public int DefaultMp;
    
    /**
     * Starts at -1, while every other stat starts at 0.
     */
    public int DefaultHp = -1;
}
