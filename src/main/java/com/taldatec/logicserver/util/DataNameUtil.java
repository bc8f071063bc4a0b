/*
 * Maps a drop type and config id to a display name by looking the id up in the definition table
 * that matches the type. Four character-related types share one table and both equip types share
 * another. Types without a case fall back to their enum description. A missing row gives an empty
 * string, so listed types never yield null.
 */
package com.taldatec.logicserver.util;

import com.taldatec.data.accessorypiecedef.AccessoryPieceDefData;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.fashiondef.FashionDefData;
import com.taldatec.data.fashiondef.FashionDefDataManager;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.superweapondef.SuperWeaponDefData;
import com.taldatec.data.superweapondef.SuperWeaponDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;

/**
 * 根据掉落类型和配置id取得物品名称（GM后台显示用）
 */
public class DataNameUtil {

	/**
	 * Static-only helper; the private constructor blocks instantiation.
	 */
	private DataNameUtil() {
	}

	/**
	 * 卡牌、法宝及其碎片取CharacterDef，装备及装备碎片取EquipDef，其余有配置表的取各自表的名称；
	 * 货币等无配置表的类型返回类型描述。配置不存在时返回空串。
	 */
	public static String getName(EDropType dropType, int refId) {
		// A null dropType makes this switch throw NullPointerException, because switching on an
		// enum reads its ordinal.
		switch (dropType) {
		case Role:
		case RolePiece:
		case Artifact:
		case ArtifactPiece: {
			CharacterDefData data = CharacterDefDataManager.getInstance().getDefData(refId);
			// All four types resolve through CharacterDef, so a piece reports the name of the
			// character row with the same id.
			return data == null ? "" : data.Name;
		}
		case Equip:
		case EquipPiece: {
			EquipDefData data = EquipDefDataManager.getInstance().getDefData(refId);
			return data == null ? "" : data.Name;
		}
		case AccessoryPiece: {
			AccessoryPieceDefData data = AccessoryPieceDefDataManager.getInstance().getDefData(refId);
			return data == null ? "" : data.Name;
		}
		case Item: {
			ItemDefData data = ItemDefDataManager.getInstance().getDefData(refId);
			return data == null ? "" : data.Name;
		}
		case WakeUpEquip: {
			WakeUpEquipDefData data = WakeUpEquipDefDataManager.getInstance().getDefData(refId);
			return data == null ? "" : data.Name;
		}
		case Fashion: {
			FashionDefData data = FashionDefDataManager.getInstance().getDefData(refId);
			// FashionDefData exposes its name as lowercase name, unlike the other tables' Name.
			return data == null ? "" : data.name;
		}
		case SuperWeapon: {
			SuperWeaponDefData data = SuperWeaponDefDataManager.getInstance().getDefData(refId);
			return data == null ? "" : data.Name;
		}
		default:
			// refId is ignored on this path; only the type's description is returned.
			return dropType.getDes();
		}
	}
}
