/*
 * Turns stored beans and drop settings into runtime objects, choosing the subclass from definition
 * data. Each method reads a type from a definition manager by ref ID or group ID and switches on
 * it. The Role and Artifact drop types, the main card and any unlisted type are handled as special
 * cases. No state is shared between calls.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.type.OnceDrop;
import com.taldatec.logicserver.drop.type.OpenControlDrop;
import com.taldatec.logicserver.drop.type.ParallelDrop;
import com.taldatec.logicserver.drop.type.SelectDrop;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.AutoFillCard;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.type.ActivityChapter;
import com.taldatec.logicserver.modular.chapter.type.FairyPalaceChapter;
import com.taldatec.logicserver.modular.chapter.type.LegendChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerEliteChapter;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.logicserver.modular.item.box.Box;
import com.taldatec.logicserver.modular.item.freerob.FreeRobCard;
import com.taldatec.logicserver.modular.outfit.Accessory;
import com.taldatec.logicserver.modular.outfit.Outfit;

import org.apache.log4j.Logger;

public class TypeFactory {

	private static final Logger logger = Logger.getLogger(TypeFactory.class);

	/**
	 * The main card check comes first: a bean whose PK ID equals the role's main card ID becomes a
	 * MainCard whatever its character tag. Otherwise the AutoFill tag picks AutoFillCard and every
	 * other tag picks a plain Card.
	 */
	public static Card createCardData(GamePlayer gamePlayer, CardBean cardBean) {
		Card data;
		if (cardBean.getPKId() == gamePlayer.roleModular.getMainCardId()) {
			data = new MainCard(cardBean, gamePlayer);
		} else {
			CharacterDefData characterDefData = CharacterDefDataManager
					.getInstance().getDefData(cardBean.getCardRefId());
			switch (characterDefData.Tag) {
			case AutoFill:
				data = new AutoFillCard(cardBean, gamePlayer);
				break;
			default:
				data = new Card(cardBean, gamePlayer);
				break;
			}
		}
		return data;
	}

	public static Outfit createOutfitData(OutfitBean outfitBean,
			GamePlayer gamePlayer) {
		Outfit data;
		EquipType type = EquipDefDataManager.getInstance().getEquipType(
				outfitBean.getOutfitRefId());
		// Ring, Jade and ExpAccessory all map to Accessory, and every other equip type maps to a
		// plain Outfit.
		switch (type) {
		case Ring:
			data = new Accessory(outfitBean, gamePlayer);
			break;
		case Jade:
			data = new Accessory(outfitBean, gamePlayer);
			break;
		case ExpAccessory:
			data = new Accessory(outfitBean, gamePlayer);
			break;
		default:
			data = new Outfit(outfitBean, gamePlayer);
			break;
		}
		return data;
	}
	
	public static Item createItemData(ItemBean itemBean) {
		Item data;
		EItemType type = ((ItemDefData) ItemDefDataManager.getInstance()
				.getDefData(itemBean.getItemRefId())).Type;
		// The Type field of the item's definition picks Box or FreeRobCard, and anything else
		// becomes a plain Item.
		switch (type) {
		case Box:
			data = new Box(itemBean);
			break;
		case FreeRobCard:
			data = new FreeRobCard(itemBean);
			break;
		default:
			data = new Item(itemBean);
			break;
		}
		return data;
	}

	/**
	 * 通过dropGroup来生成DropRule
	 */
	public static DropRule createDropRuleData(DropGroup dropGroup) {
		EDropGroupType type = DropDefDataManager.getInstance()
				.getDropGroupType(dropGroup.getDropGroupId());

		// A null group type is logged with the group ID and returns null. A type that none of the
		// switch cases match also returns null, but without a log entry, so callers must handle
		// null from both paths.
		if (type == null) {
			logger.error("掉落组数据错误dropGroupId:" + dropGroup.getDropGroupId());
			return null;
		}
		DropRule data;
		switch (type) {
		case Parallel:
			data = new ParallelDrop(dropGroup);
			break;
		case Once:
			data = new OnceDrop(dropGroup);
			break;
		case OpenControl:
			data = new OpenControlDrop(dropGroup);
			break;
		case Select:
			data = new SelectDrop(dropGroup);
			break;
		default:
			data = null;
			break;
		}
		return data;
	}

	public static Chapter createChapterData(ChapterBean chapterBean,
			GamePlayer gamePlayer) {
		Chapter data;
		EStageType type = null;

		// Stage types are tested in enum declaration order and the first match wins, so a chapter
		// matching several types takes the earliest. The chapter ID must match some type;
		// otherwise type stays null and the switch throws NullPointerException.
		EStageType[] types = EStageType.values();
		for (EStageType etype : types) {
			if (StageDefDataManager.getInstance().isStageType(etype,
					chapterBean.getChapterId())) {
				type = etype;
				break;
			}
		}
		switch (type) {
		case Legend:
			data = new LegendChapter(chapterBean, gamePlayer);
			break;
		case Activity:
			data = new ActivityChapter(chapterBean, gamePlayer);
			break;
		case Tower:
			data = new TowerChapter(chapterBean, gamePlayer);
			break;
		case TowerElite:
			data = new TowerEliteChapter(chapterBean, gamePlayer);
			break;
			case FairyPalace:
				data = new FairyPalaceChapter(chapterBean, gamePlayer);
				break;
		default:
			data = new Chapter(chapterBean, gamePlayer);
			break;
		}
		return data;
	}

	public static ChangeInfo createChangeInfo(EDropType dropType, int refId,
			int count, int stage) {
		ChangeInfo data = null;
		// Only Role and Artifact keep the stage, via ChangeCardInfo, which takes stage before
		// count. Every other drop type discards the stage.
		switch (dropType) {
		case Role:
		case Artifact:
			data = new ChangeCardInfo(dropType, refId, stage, count);
			break;
		default:
			data = new ChangeInfo(dropType, refId, count);
			break;
		}
		return data;
	}
	
	public static ChangeInfo createChangeInfo(EDropType dropType, int refId,
			int count, int stage,long aliveBeginTime,
			long aliveEndTime) {
		ChangeInfo data = null;
		// Same choice as the four-argument overload, with the alive begin and end times passed
		// through to both kinds of ChangeInfo.
		switch (dropType) {
		case Role:
		case Artifact:
			data = new ChangeCardInfo(dropType, refId, stage, count,aliveBeginTime,aliveEndTime);
			break;
		default:
			data = new ChangeInfo(dropType, refId, count,aliveBeginTime,aliveEndTime);
			break;
		}
		return data;
	}
}
