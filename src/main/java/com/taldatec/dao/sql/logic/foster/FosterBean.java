/*
 * Holds one foster record for a role and card: four stat values, four matching change values and a
 * count. FosterDao reads and writes it, and FosterProvider sends it to add, update or delete by
 * the operator type it inherits from BaseBean.
 */
package com.taldatec.dao.sql.logic.foster;

import com.taldatec.dao.BaseBean;

/**
 * Every field is a plain value with no checks, so zero, negative or overflowing numbers are stored
 * exactly as set. FosterProvider resets the inherited operator type to NONE after each DAO call
 * that returns without error.
 */
public class FosterBean extends BaseBean
{
  //角色ID
  private long roleId;
  //将卡Id
  private long cardId;
  //hp成长
  private int hp;
  //攻击成长
  private int attack;
  //物防成长
  private int phyDefense;
  //法防成长
  private int magDefense;
  //培养hp
  private int hpChange;
  //培养攻击
  private int attackChange;
  //培养物防
  private int phyDefenseChange;
  //培养法防
  private int magDefenseChange;
  //培养次数
  private int fosterCount;
  
  public long getRoleId() {
    return roleId;
  }
  public void setRoleId(long roleId) {
    this.roleId = roleId;
  }
  public long getCardId() {
    return cardId;
  }
  public void setCardId(long cardId) {
    this.cardId = cardId;
  }
  public int getHp() {
    return hp;
  }
  public void setHp(int hp) {
    this.hp = hp;
  }
  public int getAttack() {
    return attack;
  }
  public void setAttack(int attack) {
    this.attack = attack;
  }
  public int getPhyDefense() {
    return phyDefense;
  }
  public void setPhyDefense(int phyDefense) {
    this.phyDefense = phyDefense;
  }
  public int getMagDefense() {
    return magDefense;
  }
  public void setMagDefense(int magDefense) {
    this.magDefense = magDefense;
  }
  public int getHpChange() {
    return hpChange;
  }
  public void setHpChange(int hpChange) {
    this.hpChange = hpChange;
  }
  public int getAttackChange() {
    return attackChange;
  }
  public void setAttackChange(int attackChange) {
    this.attackChange = attackChange;
  }
  public int getPhyDefenseChange() {
    return phyDefenseChange;
  }
  public void setPhyDefenseChange(int phyDefenseChange) {
    this.phyDefenseChange = phyDefenseChange;
  }
  public int getMagDefenseChange() {
    return magDefenseChange;
  }
  public void setMagDefenseChange(int magDefenseChange) {
    this.magDefenseChange = magDefenseChange;
  }
  /**
   * The count is only stored here and nothing in this class increments it, so the caller sets the
   * new value before the bean is saved.
   */
  public int getFosterCount() {
    return fosterCount;
  }
  public void setFosterCount(int fosterCount) {
    this.fosterCount = fosterCount;
  }
}
