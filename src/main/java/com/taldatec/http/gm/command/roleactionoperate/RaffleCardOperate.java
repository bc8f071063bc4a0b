/*
 * Builds a GM report of cards and card pieces a role has obtained. It queries two logs with the
 * same filters: card production and role-piece changes. Both are put under one seven-column
 * header, with card rows first and then piece rows. Unlike the other reports, the header and
 * details_info are created even when nothing matches. count is taken from the final row total.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
import com.taldatec.dao.sql.log.piece.PieceBean;
import com.taldatec.dao.sql.log.piece.PieceProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RaffleCardOperate implements IRoleActionOperate
{

    
    private static RaffleCardOperate singleton = null;
    
    public static RaffleCardOperate getInstance()
    {
        if(singleton == null)
            singleton = new RaffleCardOperate();
        return singleton;
    }
    
    private RaffleCardOperate()
    {
        
    }
    
    @Override
    public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam)
    {

        List<CardProductCostBean> cardProductCostBeanList = CardProductCostProvider.getInstance().getCardProductCostBeanList(searchParam.roleId, searchParam.op_type, searchParam.start_time, searchParam.end_time, searchParam.item_id, searchParam.page);
        // Each provider is paged on its own with the same page number, so one report page merges
        // that page of both logs.
        List<PieceBean> pieceBeanList = PieceProvider.getInstance().getPieceBeanList(searchParam.roleId, searchParam.op_type, searchParam.start_time, searchParam.end_time, searchParam.item_id, searchParam.page, EDropType.RolePiece);

        RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
        returnInfo.result = 1;
        returnInfo.page = searchParam.page;
        returnInfo.details_info = new RoleActionOperate.DetailInfo();
        RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", "游戏系统", "物品类型", "物品id", "物品标识", "物品名称", "获得数量");

        returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
        // The header is added before any null or empty checks, so an empty result still holds one
        // row.
        returnInfo.details_info.infoList.add(columnInfo);
        
        if(cardProductCostBeanList != null && cardProductCostBeanList.size() > 0)
        {
            for(CardProductCostBean cardProductCostBean : cardProductCostBeanList)
            {
                // A null play type is shown as placeholder text rather than a system name.
                EPlayType playType = EPlayType.valueOf(cardProductCostBean.getPlayType());

                
                
                RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardProductCostBean.getLogDateTime()), 
                        playType==null?"操作类型已删除":playType.getName(), EDropType.Role.getDes(), 
                        cardProductCostBean.getCardRefId()+"", cardProductCostBean.getCardId()+"", 
                        DataNameUtil.getName(EDropType.Role, cardProductCostBean.getCardRefId()),
                        cardProductCostBean.getChangeNum()+"");
                
                returnInfo.details_info.infoList.add(rowInfo);
            }
        }
        
        if(pieceBeanList != null && pieceBeanList.size() > 0)
        {
            for(PieceBean pieceBean : pieceBeanList)
            {
                EPlayType playType = EPlayType.valueOf(pieceBean.getPlayType());

                // objectId fills both the id and identifier columns, and it is narrowed to int for
                // the name lookup.
                RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(pieceBean.getLogDateTime()), 
                        playType==null?"操作类型已删除":playType.getName(), EDropType.RolePiece.getDes(), 
                        pieceBean.getObjectId()+"", pieceBean.getObjectId()+"", 
                        DataNameUtil.getName(EDropType.RolePiece, (int) pieceBean.getObjectId()),
                        pieceBean.getChangeNum()+"");
                returnInfo.details_info.infoList.add(rowInfo);
            }
        }

        // count includes the header: 3 card rows plus 2 piece rows give 6.
        returnInfo.count = returnInfo.details_info.infoList.size();
        
        return returnInfo;
    }

}
