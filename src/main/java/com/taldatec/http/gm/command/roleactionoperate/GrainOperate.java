/*
 * Builds a GM report of one role's grain battle logs. One page of beans is fetched from
 * GrainProvider and each bean becomes a row holding blue and red grain before and after the battle
 * and red battle score. These rows are followed by BattleOperateUtil's shared battle-log columns.
 * The first row is the matching header.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.grain.GrainBean;
import com.taldatec.dao.sql.log.grain.GrainProvider;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class GrainOperate implements IRoleActionOperate
{

    private static GrainOperate singleton = null;
    
    public static GrainOperate getInstance()
    {
        if(singleton == null)
            singleton = new GrainOperate();
        return singleton;
    }
    
    private GrainOperate()
    {
        
    }
    
    @Override
    public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam)
    {

        List<GrainBean> grainBeanList = GrainProvider.getInstance().getGrainBeanList(searchParam.roleId, searchParam.start_time, searchParam.end_time, searchParam.item_id, searchParam.page);
        RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
        returnInfo.result = 1;
        
        if(grainBeanList != null && grainBeanList.size() > 0)
        {
            // The header row is included in count: 5 log rows give 6.
            returnInfo.count = grainBeanList.size()+1;
            returnInfo.page = searchParam.page;
            returnInfo.details_info = new RoleActionOperate.DetailInfo();
            // Info values are positional, so the six titles here must stay in the same order as
            // the six values written for each row below.
            RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", "蓝方粮草【前】", "蓝方粮草【后】", "红方粮草【前】", "红方粮草【后】", "红方战力");

            columnInfo = columnInfo.combine(BattleOperateUtil.battleLogColumn);
            returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            
            for(GrainBean grainBean : grainBeanList)
            {
                RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(grainBean.getLogDateTime()), 
                        grainBean.getBlueGrainBefore()+"", grainBean.getBlueGrainAfter()+"", 
                        grainBean.getRedGrainBefore()+"", grainBean.getRedGrainAfter()+"", 
                        grainBean.getRedBattleScore()+"");
                
                // Battle-log values are appended after the grain values, in the same order as
                // battleLogColumn in the header.
                rowInfo = rowInfo.combine(BattleOperateUtil.getBattleInfo(grainBean));
                
                returnInfo.details_info.infoList.add(rowInfo);
            }
        }
        
        return returnInfo;
    }
}
