/*
 * Plain record of one character definition: display data such as name, model, scale and head icon,
 * the skills and default buffs it carries, base combat stats with their per-level growth values,
 * and price, experience and wake-up group ids. It has no methods, and CharacterDefDataManager adds
 * no lookup or checks of its own, so every field is read exactly as it was stored. Array fields
 * carry no fixed length here and object fields stay null unless set.
 */
package com.taldatec.data.characterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.EntityTag;
import com.taldatec.data.enumflag.QualityType;

public class CharacterDefData extends BaseDefData {
    public int          ID;              // 编号

    public String       Name;            // 名称

    public ESchool      School;          // 分类

    public QualityType  Quality;         // 品质

    public int          Body;            // 角色模型

    public int          Weapon;          // 角色武器

    public float        Scale;           // 模型缩放比例

    public int          MoveSpeed;       // 模型移动速度

    public int          RotSpeed;        // 模型转身速度

    /**
     * No length is fixed for this array, so any reader must check its size before indexing into
     * it.
     */
    public float[]      Collider;        // 碰撞体积

    public int[]        OnClickArgs;     // 被点击后发生的消息参数

    public int          Trigger;

    public String       HeadIcon;        // 头像

    public float[]      HeadOffset;      // 头像的偏移

    public int[]        Skills;          // 角色携带技能

    public int[]        DefaultBuffs;    // 默认被动BUFF

    public int          GrowupMaxHP;     // 最大生命值每级提升属性

    public int          GrowupAttack;    // 物理攻击

    public int          GrowupPhysicsDefense;
                                         // 物理防御

    public int          GrowupMagicDefense;
                                         // 魔法防御

    public int          MaxHp;           // 生命
    /**
     * Paired with MaxMp; nothing in this class keeps DefaultMp at or below MaxMp.
     */
    public int          DefaultMp;

    public int          MaxMp;           // 魔法

    public int          Attack;          // 物理攻击

    public int          PhyDefense;      // 物防

    public int          MagDefense;      // 魔防

    public int          CritChance;      // 暴击概率

    /**
     * Stored as its own value beside CritChance, just as ParryChanceReduction sits beside
     * ParryChance; this class never combines either pair.
     */
    public int          CritChanceReduction;

    public int          CritEnhance;     // 暴击加成

    public int          CritReduction;   // 暴击减免

    public int          ParryChance;     // 格挡概率

    public int          ParryChanceReduction;
                                         // 格挡减免概率

    public int          ParryEnhance;    // 格挡加成

    public int          ParryReduction;  // 格挡减免

    public int          DamageEnhance;   // 伤害加成

    public int          DamageReduction; // 免伤

    /**
     * A second enhance and reduction pair kept separate from DamageEnhance and DamageReduction; no
     * code here adds or compares them.
     */
    public int          DamageEnhance2;  // 伤害加成2

    public int          DamageReduction2;// 免伤2

    public int          HealEnhance;     // 治疗效果

    public int          LifeDrain;

    public int          Exp;

    public int          Price;           // 价格

    public int          MaxCount;

    public int          LevelExp;        // 升级所需经验

    public int          JingYuan;

    public int          PropGroupID;

    /**
     * Tag and Category hold enum constants like School and Quality, and remain null when a row
     * gives no value.
     */
    public EntityTag    Tag;
    public EntityCategroy     Category;  
    
    public int          WakeUpCostGroupID;   // 觉醒材料Id
    
    public int          WakeUpEquipGroupID;

}
