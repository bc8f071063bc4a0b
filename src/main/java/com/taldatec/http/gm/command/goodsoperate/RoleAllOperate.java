/*
 * Builds one combined, paged record of a role's item changes for a GM query, covering six
 * categories: pieces, cards, items, equipment, super weapons and artifacts. getReturnInfo sends
 * the same role id, time range, item id, page and operation type to each category's log provider.
 * It turns every returned log bean into a DetailInfo holding ten labelled Info fields in a fixed
 * order. All rows go into one list, and the response count is the sum of the six result sizes. The
 * class is reached only through a singleton that is created on first use.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostBean;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostProvider;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
import com.taldatec.dao.sql.log.item.ItemBean;
import com.taldatec.dao.sql.log.item.ItemProvider;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostBean;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostProvider;
import com.taldatec.dao.sql.log.piece.PieceBean;
import com.taldatec.dao.sql.log.piece.PieceProvider;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostBean;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家全部类型物品操作记录
 *
 */
public class RoleAllOperate implements IRoleGoodsOperate{

	/**
	 * Holds the single shared instance; it stays null until getInstance runs for the first time.
	 */
	private static RoleAllOperate singleton = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RoleAllOperate getInstance(){

		if(singleton == null){
			singleton = new RoleAllOperate();
		}
		return singleton;
	}
	/**
	 * The constructor is private, so code outside the class can only get an instance through
	 * getInstance.
	 */
	private RoleAllOperate(){}

	/**
	 * Runs the six category queries in order: pieces, cards, items, equipment, super weapons,
	 * artifacts. Rows are appended in that order, so within one response all piece rows come
	 * before all card rows, and so on. Each provider pages on its own with the same page number,
	 * so one response can hold rows from several categories at once.
	 */
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		// The result is set to 1 before any query runs, so a query that finds no rows in any
		// category still returns result 1, with an empty list and a count of 0.
		returnInfo.result = 1;
		// The requested page number is echoed back unchanged.
		returnInfo.page = param.page;
		// The list is created up front so every later category can append to it even when the
		// piece query returns nothing.
		returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();

		//碎片
		List<PieceBean> pieceBeanList = PieceProvider.getInstance().getPieceBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page, param.op_type.getValue(), EDropType.None);
		// Only the piece query takes an extra drop-type argument, and it is EDropType.None here. A
		// null or empty result skips the loop but still reaches the count at the end.
		if(pieceBeanList != null && pieceBeanList.size() > 0){

			returnInfo.page = param.page;
			// This replaces the list created above. Because the piece block runs first, the list
			// is still empty here and nothing is lost. If this block were moved after another
			// category, that category's rows would be thrown away.
			returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();

			for(PieceBean pieceBean : pieceBeanList){
				// The play type may come back null for a code that has no matching constant. The
				// playTypeInfo line below shows 操作类型已删除 in that case instead of calling getName.
				EPlayType playType = EPlayType.valueOf(pieceBean.getPlayType());

				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				// The detail is added before its fields are filled. The list holds the same
				// object, so the Info entries added later still appear in the response.
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();

				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(pieceBean.getLogDateTime()));
				// A piece log carries only an object id, so the same value fills both item_id and
				// item_guid.
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", pieceBean.getObjectId()+"");
				// Unlike the other five categories, which use a fixed type, pieces take their drop
				// type from each bean. The type is read again on the next line for the name
				// lookup.
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.valueOf(pieceBean.getDropType()).getDes());
				// The object id is cast to int before the name lookup. An id outside the int range
				// would wrap to a different number.
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.valueOf(pieceBean.getDropType()), (int)pieceBean.getObjectId()));
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", pieceBean.getObjectId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				// Any positive change counts as an addition. Zero and negative values both fall
				// into 删除; for example, a change of 0 is shown as 删除.
				if(pieceBean.getChangeNum() > 0){
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}

				// Piece logs store real before and after counts, so these fields come straight
				// from the bean rather than being derived.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", pieceBean.getOldNum() +"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", pieceBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", pieceBean.getNewNum() + "");

				// The ten fields are always added in this order: time, template id, type, name,
				// guid, play type, op type, before, change, after. All six blocks use the same
				// order, so every row has matching positions.
				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}

		}

		//卡牌
		List<CardProductCostBean> cardProductCostBeanList = CardProductCostProvider.getInstance().getCardProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page, param.op_type.getValue());
		// Cards get no drop-type filter. The type is fixed as Role below, and the name is looked
		// up from the card template id.
		if(cardProductCostBeanList != null && cardProductCostBeanList.size() > 0){

			for(CardProductCostBean cardProductCostBean : cardProductCostBeanList){
				EPlayType playType = EPlayType.valueOf(cardProductCostBean.getPlayType());

				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();

				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(cardProductCostBean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", cardProductCostBean.getCardRefId()+"");
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.Role.getDes());
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.Role, cardProductCostBean.getCardRefId()));
				// item_id holds the card template id, while item_guid holds the id of this card
				// instance.
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", cardProductCostBean.getCardId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				if(cardProductCostBean.getChangeNum() > 0){
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}

				// Card logs carry only the change amount, so before and after are inferred from
				// its sign. A change of 3 gives before 0 and after 3. A change of -2 gives before
				// 2 and after 0. A change of 0 gives before 0 and after 0. Unary minus binds
				// before string concatenation, so the number is negated first and then turned into
				// text.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", cardProductCostBean.getChangeNum() > 0 ? "0" : -cardProductCostBean.getChangeNum() +"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", cardProductCostBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", cardProductCostBean.getChangeNum() > 0 ? cardProductCostBean.getChangeNum() + "" :"0");

				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}

		}

		//道具
		List<ItemBean> itemBeanList = ItemProvider.getInstance().getItemBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page,param.op_type.getValue());
		// Item rows are built the same way, with the type fixed as Item and the name looked up by
		// item template id.
		if(itemBeanList != null && itemBeanList.size() > 0){

			for(ItemBean itemBean : itemBeanList){
				EPlayType playType = EPlayType.valueOf(itemBean.getPlayType());

				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();

				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(itemBean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", itemBean.getItemRefId()+"");
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.Item.getDes());
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.Item, itemBean.getItemRefId()));
				// The item instance id is kept apart from the template id used for item_id and for
				// the name.
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", itemBean.getItemId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				if(itemBean.getChangeNum() > 0){
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}

				// Item logs store the old and current counts, so real values are shown here, as
				// with pieces.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", itemBean.getOldNum() +"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", itemBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", itemBean.getCurNum() + "");

				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}
		}

		//装备
		List<OutfitProductCostBean> outfitProductCostBeanList = OutfitProductCostProvider.getInstance().getOutfitProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page, param.op_type.getValue());
		// Equipment uses the Equip type, and its name is looked up from the outfit template id.
		if (outfitProductCostBeanList != null && outfitProductCostBeanList.size() > 0) {

			for (OutfitProductCostBean outfitProductCostBean : outfitProductCostBeanList) {
				EPlayType playType = EPlayType.valueOf(outfitProductCostBean.getPlayType());

				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>() ;

				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(outfitProductCostBean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", outfitProductCostBean.getOutfitRefId() + "");
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.Equip.getDes());
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.Equip, outfitProductCostBean.getOutfitRefId()));
				// item_guid holds the outfit instance id, while item_id holds the template id.
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", outfitProductCostBean.getOutfitId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				if (outfitProductCostBean.getChangeNum() > 0) {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				} else {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}

				// The before and after counts are inferred from the sign of the change, in the
				// same way as for cards. A change of -1 gives before 1 and after 0.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", outfitProductCostBean.getChangeNum() > 0 ? "0" : -outfitProductCostBean.getChangeNum()+"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", outfitProductCostBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", outfitProductCostBean.getChangeNum() > 0 ? outfitProductCostBean.getChangeNum() + "" :"0");

				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}
		}

		//神兵
		List<SuperWeaponProductCostBean> superWeaponProductCostBeanList = SuperWeaponProductCostProvider.getInstance().getSuperWeaponProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page, param.op_type.getValue());
		// Super weapon rows use the SuperWeapon type and are keyed by the bean's ref id.
		if (superWeaponProductCostBeanList != null && superWeaponProductCostBeanList.size() > 0) {

			for (SuperWeaponProductCostBean superWeaponProductCostBean : superWeaponProductCostBeanList) {
				EPlayType playType = EPlayType.valueOf(superWeaponProductCostBean.getPlayType());

				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>() ;

				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(superWeaponProductCostBean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", superWeaponProductCostBean.getRefId() + "");
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.SuperWeapon.getDes());
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.SuperWeapon, superWeaponProductCostBean.getRefId()));
				// Both item_id and item_guid show the ref id for super weapons, so the two columns
				// hold the same value.
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", superWeaponProductCostBean.getRefId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				if (superWeaponProductCostBean.getChangeNum() > 0) {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				} else {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}

				// The counts are derived from the sign of the change, as in the card and equipment
				// blocks. A change of 5 gives before 0 and after 5.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", superWeaponProductCostBean.getChangeNum() > 0 ? "0" : -superWeaponProductCostBean.getChangeNum()+"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", superWeaponProductCostBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", superWeaponProductCostBean.getChangeNum() > 0 ? superWeaponProductCostBean.getChangeNum() + "" :"0");

				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}
		}
		
		//宝物
		List<ArtifactProductCostBean> artifactProductCostBeanList = ArtifactProductCostProvider.getInstance().getArtifactProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page, param.op_type.getValue());
		// Artifact rows use the Artifact type, and the name is looked up by artifact template id.
		if (artifactProductCostBeanList != null && artifactProductCostBeanList.size() > 0) {
			
			for (ArtifactProductCostBean artifactProductCostBean : artifactProductCostBeanList) {
				EPlayType playType = EPlayType.valueOf(artifactProductCostBean.getPlayType());
				
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>() ;
				
				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(artifactProductCostBean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("item_id", "物品id", artifactProductCostBean.getArtifactRefId() + "");
				GoodsOperate.Info typeInfo = new GoodsOperate.Info("item_type", "物品类型", EDropType.Artifact.getDes());
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("item_name", "物品名称", DataNameUtil.getName(EDropType.Artifact, artifactProductCostBean.getArtifactRefId()));
				// item_guid comes from the bean's own id, while item_id uses the artifact template
				// id.
				GoodsOperate.Info idInfo = new GoodsOperate.Info("item_guid", "物品标识", artifactProductCostBean.getId() + "");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("item_playType", "游戏系统", playType == null ? "操作类型已删除" : playType.getName());
				GoodsOperate.Info opTypeInfo = null;
				if (artifactProductCostBean.getChangeNum() > 0) {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				} else {
					opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");
				}
				
				// The counts are derived from the change sign, as in the blocks above. A change of
				// -4 gives before 4 and after 0.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("item_before", "变更前数量", artifactProductCostBean.getChangeNum() > 0 ? "0" : -artifactProductCostBean.getChangeNum()+"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("item_change", "变更数量", artifactProductCostBean.getChangeNum() + "");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("item_after", "变更后数量", artifactProductCostBean.getChangeNum() > 0 ? artifactProductCostBean.getChangeNum() + "" : "0");
				
				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(typeInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}
		}

		// The count is the number of rows fetched for this page, summed across the six categories.
		// For example, 10 piece rows, 0 card rows and 5 item rows, with no others, give 15. The
		// size of every list is read here, so each provider is expected to return a non-null list,
		// even when that list is empty.
		returnInfo.count = pieceBeanList.size()+cardProductCostBeanList.size()+itemBeanList.size()+outfitProductCostBeanList.size() + superWeaponProductCostBeanList.size() + artifactProductCostBeanList.size();
		// The returned object holds the result flag, the page, all rows in category order and the
		// combined count.
		return returnInfo;
	}


}
