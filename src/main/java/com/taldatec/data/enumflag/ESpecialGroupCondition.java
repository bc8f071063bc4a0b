/*
 * Picks a special group id for a player according to a rank condition. Each constant overrides
 * findGroupId. The ORINGE_ ranks take the school at a fixed position of the player's sorted
 * orange-card list and pass it to getSpecialGroupByESchool, which reads the matching field of the
 * condition definition. NONE and NORMAL always return null. valueOf(int) turns a stored code back
 * into a constant.
 */
package com.taldatec.data.enumflag;

import com.taldatec.data.specialgroupdef.SpecialGroupConditionDefData;
import com.taldatec.logicserver.GamePlayer;

import java.util.List;
import java.util.Map;

public enum ESpecialGroupCondition
{
	NONE(0) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			return null;
		}
	},
	ORINGE_1ST(1) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			List<Map.Entry<ESchool, Integer>> top5OrangeCard = player.cardModular.sortOringeCardByNum();
			// This size guard returns null instead of indexing past the end of the list; rank 1
			// needs at least one entry to read index 0.
			if (top5OrangeCard.size() >= 1) {
				ESchool count1stSchool = top5OrangeCard.get(0).getKey();
				return getSpecialGroupByESchool(specialGroupCondition, count1stSchool);
			}
			return null;
		}
	},
	ORINGE_2ND(2) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			List<Map.Entry<ESchool, Integer>> top5OrangeCard = player.cardModular.sortOringeCardByNum();
			// If the list holds entries for only one school, its size is 1, which is less than 2,
			// so no second-ranked group is chosen.
			if (top5OrangeCard.size() >= 2) {
				ESchool count2ndSchool = top5OrangeCard.get(1).getKey();
				return getSpecialGroupByESchool(specialGroupCondition, count2ndSchool);
			}
			return null;
		}
	},
	ORINGE_3RD(3) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			List<Map.Entry<ESchool, Integer>> top5OrangeCard = player.cardModular.sortOringeCardByNum();
			if (top5OrangeCard.size() >= 3) {
				ESchool count3rdSchool = top5OrangeCard.get(2).getKey();
				return getSpecialGroupByESchool(specialGroupCondition, count3rdSchool);
			}
			return null;
		}
	},
	ORINGE_4TH(4) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			List<Map.Entry<ESchool, Integer>> top5OrangeCard = player.cardModular.sortOringeCardByNum();
			if (top5OrangeCard.size() >= 4) {
				ESchool count4thSchool = top5OrangeCard.get(3).getKey();
				return getSpecialGroupByESchool(specialGroupCondition, count4thSchool);
			}
			return null;
		}
	},
	/**
	 * 默认
	 */
	NORMAL(5) {
		@Override
		public Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition) {
			return null;
		}
	};

	private int value = 0;

	ESpecialGroupCondition(int index)
	{
		this.value = index;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Returns the chosen group id, or null when the condition does not apply, so callers must
	 * handle null.
	 */
	public abstract Integer findGroupId(GamePlayer player, SpecialGroupConditionDefData specialGroupCondition);

	/**
	 * Only four schools map to a field: ShuShan to Shushan, MoJiao to Mojiao, KunLun to Yao, and
	 * EMei to Xian. Any other school gives null, and a null school makes the switch throw
	 * NullPointerException.
	 */
	public Integer getSpecialGroupByESchool(SpecialGroupConditionDefData specialGroupCondition, ESchool count1stSchool) {
		switch (count1stSchool) {
			case ShuShan:
				return specialGroupCondition.Shushan;
			case MoJiao:
				return specialGroupCondition.Mojiao;
			case KunLun:
				return specialGroupCondition.Yao;
			case EMei:
				return specialGroupCondition.Xian;
			default:
				return null;
		}
	}

    /**
     * Scans the constants linearly by code, so an unknown code such as 6 gives null rather than an
     * exception. This overloads the built-in valueOf(String) and does not replace it.
     */
    public static ESpecialGroupCondition valueOf(int value) {
        for (ESpecialGroupCondition type : ESpecialGroupCondition.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

}
