/*
 * Serves a GM query for one role's logged actions. handlerRequest turns the request parameter map
 * into a SearchParam and picks the IRoleActionOperate registered in ActionOperationType for that
 * play type. That handler fills a ReturnInfo, which is then serialized to XML with XmlTool.
 * Handlers such as WorldBossOperate build the rows from Info objects, starting with a column
 * header row.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Map;

public class RoleActionOperate extends GmCommand {
	/**
	 * Serialized as the XML root element Response; result, count and page come from the handler,
	 * and details_info stays null when the handler sets none.
	 */
	@XStreamAlias("Response")
	static class ReturnInfo {
		public int result;
		public int count;
		public int page;
		public DetailInfo details_info;
	}

	static class DetailInfo {
		/**
		 * Implicit list: each Info is written as a sibling info element directly inside
		 * details_info, with no wrapper element for the list.
		 */
		@XStreamImplicit(itemFieldName = "info")
		public List<Info> infoList;
	}

	/***
	 * 对每行的数据都使用该模式
	 * 
	 */
	static class Info {
		public String defaultValue;

		/**
		 * Puts a comma after every value, so ("a", "b") gives "a,b," and no arguments give an
		 * empty string.
		 */
		public Info(String... defaultValue) {

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < defaultValue.length; i++) {
				sb.append(defaultValue[i]);
				sb.append(",");
			}
			this.defaultValue = sb.toString();
		}

		/**
		 * Appends the other row's text to this one in place and returns this, so "a,b," combined
		 * with "c," gives "a,b,c,".
		 */
		public Info combine(Info other) {
			this.defaultValue += other.defaultValue;
			return this;
		}
	}

	class SearchParam {
		public long roleId;
		public String start_time;
		public String end_time;
		public EPlayType op_type;
		public int item_type;
		public int item_id;
		public int page;

		/**
		 * role_id, op_type, item_id and page are parsed as numbers, so a missing or non-numeric
		 * value throws NumberFormatException; start_time and end_time stay raw strings.
		 */
		public SearchParam(Map<String, String> params) {

			this.roleId = Long.parseLong(params.get("role_id"));
			this.start_time = params.get("start_time");
			this.end_time = params.get("end_time");
			this.op_type = EPlayType.valueOf(Integer.parseInt(params.get("op_type")));
			// An op_type number that EPlayType.valueOf does not resolve falls back to
			// NormalRaffleCard instead of failing.
			if (this.op_type == null) {
				this.op_type = EPlayType.NormalRaffleCard;
			}
			this.item_id = Integer.parseInt(params.get("item_id"));
			this.page = Integer.parseInt(params.get("page"));
		}
	}

	/**
	 * Several play types share one handler instance, e.g. every raffle type uses
	 * RaffleCardOperate.
	 */
	enum ActionOperationType {
		Birth(EPlayType.Birth, BirthOperate.getInstance()),
		CardFoster(EPlayType.CardFoster, CardFosterOperate.getInstance()),
		CardLevelUp(EPlayType.CardLevelUp, CardLevelUpOperate.getInstance()),
		CardAdvanced(EPlayType.CardAdvanced, CardAdvancedOperate.getInstance()),
		CardReduction(EPlayType.CardReduction, CardReductionOperate.getInstance()),
		CardDecompose(EPlayType.CardDecompose, CardDecomposeOperate.getInstance()),
		CardWakeUp(EPlayType.CardWakeUp, CardWakeUpOperate.getInstance()),
		MainCardLevelUp(EPlayType.MainCardLevelUp, CardLevelUpOperate.getInstance()),
		CardDestiny(EPlayType.CardDestiny, CardDestinyOperate.getInstance()),
		CardPieceCompound(EPlayType.CardPieceCompound, CardPieceCompoundOperate.getInstance()),
		CardSale(EPlayType.CardSale, CardSaleOperate.getInstance()),
		/**
		 * This constant carries the NormalRaffleCard play type, which is also the SearchParam
		 * fallback, so that fallback resolves to RaffleCardOperate.
		 */
		SaleWakeUpEquip(EPlayType.NormalRaffleCard, RaffleCardOperate.getInstance()),
		NormalRaffleCard10(EPlayType.NormalRaffleCard10, RaffleCardOperate.getInstance()),
		EliteRaffleCard(EPlayType.EliteRaffleCard, RaffleCardOperate.getInstance()),
		EliteRaffleCard10(EPlayType.EliteRaffleCard10, RaffleCardOperate.getInstance()),
		SchoolRaffleCard(EPlayType.SchoolRaffleCard, RaffleCardOperate.getInstance()),
		SchoolRaffleCard10(EPlayType.SchoolRaffleCard10, RaffleCardOperate.getInstance()),
		AccessoryRefine(EPlayType.AccessoryRefine, OutfitRefineOperate.getInstance()),
		AccessoryStrengthen(EPlayType.AccessoryStrengthen, OutfitStrengthenOperate.getInstance()),
		OutfitStrengthen(EPlayType.OutfitStrengthen, OutfitStrengthenOperate.getInstance()),
		OutfitRefine(EPlayType.OutfitRefine, OutfitRefineOperate.getInstance()),
		LegendChapter(EPlayType.LegendChapter, ChapterOperate.getInstance()),// 传奇副本
		ActivityChapter(EPlayType.ActivityChapter, ChapterOperate.getInstance()),// 活动副本
		FairyPalaceChapter(EPlayType.FairyPalaceChapter, ChapterOperate.getInstance()),// 仙宫梦境
		TowerChapter(EPlayType.TowerChapter, ChapterOperate.getInstance()),// 迷天塔挑战
		TowerEliteChapter(EPlayType.TowerEliteChapter, ChapterOperate.getInstance()),// 高级迷天塔
		NormalChapter(EPlayType.NormalChapter, ChapterOperate.getInstance()),// 普通副本
		RobChapter(EPlayType.RobChapter, RobOperate.getInstance()),// 虚幻境副本
		ArenaChapter(EPlayType.ArenaChapter, ArenaOperate.getInstance()),// 竞技场副本
		Exorcism(EPlayType.Exorcism, ExorcismOperate.getInstance()),// 驱邪镇煞
		GangChapter(EPlayType.GangChapter, GangChapterOperate.getInstance()),// 公会副本
		WorldBoss(EPlayType.WorldBoss, WorldBossOperate.getInstance()),// 公会世界Boss
		Grain(EPlayType.Grain, GrainOperate.getInstance());// 草芥

		public EPlayType playType;
		public IRoleActionOperate operate;

		private ActionOperationType(EPlayType playType, IRoleActionOperate operate) {
			this.playType = playType;
			this.operate = operate;
		}

		/**
		 * Scans in declaration order and returns the first matching handler, or null when no
		 * constant carries the given play type.
		 */
		public static IRoleActionOperate getOperate(EPlayType value) {
			for (ActionOperationType type : ActionOperationType.values()) {
				if (type.playType == value) {
					return type.operate;
				}
			}
			return null;
		}
	}

	@Override
	public String handlerRequest(Map<String, String> params) {
		SearchParam param = new SearchParam(params);
		ReturnInfo returnInfo = ActionOperationType.getOperate(param.op_type).getReturnInfo(param);
		return XmlTool.objToXml(returnInfo);
	}

}
