/*
 * Builds a GM report of one role's accessory-piece rob battles. One page of beans is fetched from
 * RobProvider. Each row gives the game system, piece id and name, whether the piece was obtained,
 * and red battle score, followed by BattleOperateUtil's shared battle-log values. The header is
 * merged the same way, so both keep the same column order.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.rob.RobBean;
import com.taldatec.dao.sql.log.rob.RobProvider;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefData;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RobOperate implements IRoleActionOperate
{

    private static RobOperate singleton = null;
    
    public static RobOperate getInstance()
    {
        if(singleton == null)
            singleton = new RobOperate();
        return singleton;
    }
    
    private RobOperate()
    {
        
    }
    
    @Override
    public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam)
    {
        List<RobBean> robBeanList = RobProvider.getInstance().getRobBeanList(searchParam.roleId, searchParam.start_time, searchParam.end_time, searchParam.item_id, searchParam.page);
        RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
        returnInfo.result = 1;
        
        if(robBeanList != null && robBeanList.size() > 0)
        {
            // The header row is counted too: 4 rob rows give a count of 5.
            returnInfo.count = robBeanList.size()+1;
            returnInfo.page = searchParam.page;
            returnInfo.details_info = new RoleActionOperate.DetailInfo();
            RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", "游戏系统", "抢夺碎片id", "抢夺的饰品碎片名称", "是否获得", "红方战力");

            columnInfo = columnInfo.combine(BattleOperateUtil.battleLogColumn);
            returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            
            for(RobBean robBean : robBeanList)
            {
                AccessoryPieceDefData defDate = AccessoryPieceDefDataManager.getInstance().getDefData(robBean.getPieceRefId());
                // A missing piece definition or a null play type is shown as placeholder text, so
                // the row is still listed.
                EPlayType playType = EPlayType.valueOf(robBean.getPlayType());

                // Only an isSuccess of exactly 1 shows as yes; any other value, such as 0 or 2,
                // shows as no.
                RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(robBean.getLogDateTime()), 
                        playType==null?"操作类型已删除":playType.getName(), robBean.getPieceRefId()+"", defDate==null?"饰品碎片类型已删除":defDate.Name+"", robBean.getIsSuccess()==1?"是":"否", robBean.getRedBattleScore()+"");
                
                // Battle-log values are appended after the rob columns, in the same order as
                // battleLogColumn.
                rowInfo = rowInfo.combine(BattleOperateUtil.getBattleInfo(robBean));
                
                returnInfo.details_info.infoList.add(rowInfo);
            }
        }
        
        return returnInfo;
    }

}
