/*
 * Builds a GM report of one role's gang chapter battle logs: one page of beans is fetched from
 * GangChapterProvider by role id, time range, item id and page, then turned into rows of strings.
 * The first row is a header of chapter columns merged with BattleOperateUtil's shared battle-log
 * columns. Each data row is merged with BattleOperateUtil's values for the same bean, so both must
 * keep the same column order.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.gangchapter.GangChapterBean;
import com.taldatec.dao.sql.log.gangchapter.GangChapterProvider;
import com.taldatec.data.leagueleveldef.LeagueLevelDefData;
import com.taldatec.data.leagueleveldef.LeagueLevelDefDataManager;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class GangChapterOperate implements IRoleActionOperate
{
    private static GangChapterOperate singleton = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GangChapterOperate getInstance()
    {
        if(singleton == null)
            singleton = new GangChapterOperate();
        return singleton;
    }
    
    private GangChapterOperate()
    {
        
    }
    
    @Override
    public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam)
    {

        List<GangChapterBean> gangChapterBeanList = GangChapterProvider.getInstance().getGangChapterBeanList(searchParam.roleId, searchParam.start_time, searchParam.end_time, searchParam.item_id, searchParam.page);
        RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
        // result is set to 1 even when no logs match; in that case count, page and details_info
        // are left unset.
        returnInfo.result = 1;
        
        if(gangChapterBeanList != null && gangChapterBeanList.size() > 0)
        {
            // The header row is counted as well, so 10 log rows give a count of 11.
            returnInfo.count = gangChapterBeanList.size()+1;
            returnInfo.page = searchParam.page;
            returnInfo.details_info = new RoleActionOperate.DetailInfo();
            RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", "仙盟Id", "关卡id", "关卡名称");

            columnInfo = columnInfo.combine(BattleOperateUtil.battleLogColumn);
            returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            
            for(GangChapterBean gangChapterBean : gangChapterBeanList)
            {
                // A null definition means the chapter id is no longer in the definition data; the
                // row then shows placeholder text in the name column instead of failing.
                LeagueLevelDefData defDate = LeagueLevelDefDataManager.getInstance().getDefData(gangChapterBean.getChapterId());
                
                
                RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(gangChapterBean.getLogDateTime()), 
                        gangChapterBean.getGangId()+"", gangChapterBean.getChapterId()+"", defDate==null?"关卡类型已删除":defDate.Name+"");
                
                // The merged Info is taken from combine's return value, matching the header built
                // above.
                rowInfo = rowInfo.combine(BattleOperateUtil.getBattleInfo(gangChapterBean));
                
                returnInfo.details_info.infoList.add(rowInfo);
            }
        }
        
        return returnInfo;
    }
}
