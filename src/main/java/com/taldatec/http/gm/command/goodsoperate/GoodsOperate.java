/*
 * Handles a GM query for a role's goods change log. handlerRequest parses the request parameters
 * into a SearchParam, picks an IRoleGoodsOperate by item type through LogOperationType, and
 * serializes the ReturnInfo that operate builds to XML using XStream annotations. The nested types
 * are shared with the operate classes, which fill ReturnInfo, DetailInfo and Info directly.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Map;

public class GoodsOperate extends GmCommand{

	/**
	 * XStream writes each DetailInfo directly as a details_info element with no wrapping list
	 * element, and a null list writes none.
	 */
	@XStreamAlias(value = "Response")	
	static class ReturnInfo{
		public int result;
		public int count;
		public int page;
		@XStreamImplicit(itemFieldName = "details_info")
		public List<DetailInfo> detailInfoList;
		
	}
	
	static class DetailInfo{
		@XStreamImplicit(itemFieldName = "info")
		public List<Info> infoList;
	}

	/**
	 * XStream writes name and text as XML attributes and defaultValue as a child element.
	 */
	static class Info{
		@XStreamAsAttribute
		public String name;
		@XStreamAsAttribute
		public String text;
		public String defaultValue;
		public Info(String name, String text, String defaultValue) {
			this.name = name;
			this.text = text;
			this.defaultValue = defaultValue;
		}
	}
	enum EGoodsLogOperationType{
		All(0,"所有"),
		Create(1,"创建"),
		Delete(2,"删除"),
		Use(3,"删除");
		private int value;
		private String desc;
		private EGoodsLogOperationType(int value, String desc) {
			this.value = value;
			this.desc = desc;
		}
		public int getValue() {
			return value;
		}
		public String getDesc() {
			return desc;
		}

		/**
		 * An unknown code falls back to All instead of throwing. For example, op_type 7 matches no
		 * constant, so the query receives All's value 0.
		 */
		public static EGoodsLogOperationType valueOf(int value) {
			for (EGoodsLogOperationType aType : EGoodsLogOperationType.values()) {
				if (aType.value == value)
					return aType;
			}
			return All;
		}
	}

	class SearchParam {
		/**
		 * Each numeric parameter is required. A missing or non-numeric role_id, op_type,
		 * item_type, item_id or page makes parsing throw NumberFormatException. The two time
		 * strings are kept as given and may be null.
		 */
		public SearchParam(Map<String, String> params) {
			roleId = Long.parseLong(params.get("role_id"));
			start_time = params.get("start_time");
			end_time = params.get("end_time");
			op_type = EGoodsLogOperationType.valueOf(Integer.parseInt(params.get("op_type")));
			item_type = Integer.parseInt(params.get("item_type"));
			item_id = Integer.parseInt(params.get("item_id"));
			page = Integer.parseInt(params.get("page"));
		}
		public long roleId;
		public String start_time;
		public String end_time;
		public EGoodsLogOperationType op_type;
		public int item_type;
		public int item_id;
		public int page;
	}
	
	enum LogOperationType{
		Default(EDropType.None,RoleDefaultOperate.getInstance()),
		All(1, "全部", RoleAllOperate.getInstance()),
		Role(EDropType.Role, RoleCardOperate.getInstance()),
		Equip(EDropType.Equip, RoleOutfitOperate.getInstance()),
		Item(EDropType.Item, RoleItemOperate.getInstance()),
		RolePiece(EDropType.RolePiece, RoleCardPieceOperate.getInstance()),
		EquipPiece(EDropType.EquipPiece, RoleOutfitPieceOperate.getInstance()),
		AccessoryPiece(EDropType.AccessoryPiece, RoleAccessoryPieceOperate.getInstance()),
		
		Artifact(EDropType.Artifact, RoleArtifactOperate.getInstance()),
		ArtifactPiece(EDropType.ArtifactPiece, RoleArtifactPieceOperate.getInstance()),
		
		SuperWeapon(EDropType.SuperWeapon, RoleSuperWeaponOperate.getInstance());
		
		public IRoleGoodsOperate operate;
		public int value;
		public String des;
		private LogOperationType(int value, String des, IRoleGoodsOperate operate) {
			this.value = value;
			this.des = des;
			this.operate = operate;
		}
		/**
		 * Most constants take their code and description from a drop type, so item_type must carry
		 * an EDropType value to reach the matching operate.
		 */
		private LogOperationType(EDropType dropType, IRoleGoodsOperate operate) {
			this.value = dropType.getValue();
			this.des = dropType.getDes();
			this.operate = operate;
		}
		
		/**
		 * Scans in declaration order and returns the first match, so an earlier constant wins if
		 * values repeat. Any unmatched value goes to Default's operate.
		 */
		public static IRoleGoodsOperate getOperate(int value) {
			for (LogOperationType aType : LogOperationType.values()) {
				if (aType.value == value)
					return aType.operate;
			}
			return Default.operate;
		}
	}
	
	@Override
	public String handlerRequest(Map<String, String> params) {

		SearchParam param = new SearchParam(params);
		
		// For example, an item_type equal to EDropType.AccessoryPiece's value is routed to
		// RoleAccessoryPieceOperate.
		ReturnInfo returnInfo = LogOperationType.getOperate(param.item_type).getReturnInfo(param);

		return XmlTool.objToXml(returnInfo);
	}
	
}
