/*
 * Answers a GM query for one role's currency change log. It parses the role, time range, operation
 * type, currency kind and page from the request, then picks the log provider matching the currency
 * kind. Each returned record becomes a details_info block of six labelled fields. The nested
 * classes only shape the XStream output: ReturnInfo is the Response root, each DetailInfo becomes
 * one details_info element and each Info one info element. The reply always carries result 1; an
 * unmatched kind or an empty page just leaves out count, page and the details.
 */
package com.taldatec.http.gm.command;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyProvider;
import com.taldatec.dao.sql.log.coin.CoinProvider;
import com.taldatec.dao.sql.log.energy.EnergyProvider;
import com.taldatec.dao.sql.log.honor.HonorProvider;
import com.taldatec.dao.sql.log.jingyuan.JingyuanProvider;
import com.taldatec.dao.sql.log.money.MoneyProvider;
import com.taldatec.dao.sql.log.popular.PopularProvider;
import com.taldatec.dao.sql.log.power.PowerProvider;
import com.taldatec.dao.sql.log.shenhun.ShenHunProvider;
import com.taldatec.dao.sql.log.souljage.SoulJageProvider;
import com.taldatec.dao.sql.log.xiangong.XiangongProvider;
import com.taldatec.dao.sql.log.yixing.YiXingProvider;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoleMoneyOperate extends GmCommand {
    /**
     * Root of the reply; with the implicit list, each DetailInfo is written straight under
     * Response as a details_info element, with no wrapping list element.
     */
    @XStreamAlias("Response")
    static class ReturnInfo{
        public int result;
        /**
         * Number of records on the returned page, not a total across pages.
         */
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
     * One labelled field of a record: name is the key and text the display label, both written as
     * XML attributes, while defaultValue has no attribute annotation and so becomes a child
     * element holding the actual value.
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

    @Override
    public String handlerRequest(Map<String, String> params) {
        // A missing or non-numeric role_id, op_type, item_type or page makes its parse throw
        // before any provider is queried.
        long roleId = Long.parseLong(params.get("role_id"));
        String start_time = params.get("start_time");
        String end_time = params.get("end_time");
        int op_type = Integer.parseInt(params.get("op_type"));
        int item_type = Integer.parseInt(params.get("item_type"));
        int page = Integer.parseInt(params.get("page"));

        ReturnInfo returnInfo = new ReturnInfo();
        List<?> logList = null;

        // Maps the numeric item_type onto a currency kind; the assert below only takes effect when
        // the JVM runs with assertions enabled.
        FinanceType financeType = FinanceType.valueOf(item_type);
        assert financeType != null;

        // All providers take the same five arguments; only the one for the chosen kind is queried.
        switch (financeType){
            case POWER:
                logList = PowerProvider.getInstance().getPowerBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case ENERGY:
                logList = EnergyProvider.getInstance().getEnergyBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case COIN:
                logList = CoinProvider.getInstance().getCoinBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case UNBIND_MONEY:
                logList = MoneyProvider.getInstance().getMoneyBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case BIND_MONEY:
                logList = BindMoneyProvider.getInstance().getBindMoneyBeanList(roleId, start_time, end_time, op_type, page);
                break;

            case HONOR:
                logList = HonorProvider.getInstance().getHonorBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case SHENHUN:
                logList = ShenHunProvider.getInstance().getShenHunBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case SOULJAGE:
                logList = SoulJageProvider.getInstance().getSoulJageBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case YIXING:
                logList = YiXingProvider.getInstance().getYiXingBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case POPULAR:
                logList = PopularProvider.getInstance().getPopularBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case JINGYUAN:
                logList = JingyuanProvider.getInstance().getJingyuanBeanList(roleId, start_time, end_time, op_type, page);
                break;
            case XIANGONG:
                logList = XiangongProvider.getInstance().getXiangongBeanList(roleId, start_time, end_time, op_type, page);
                break;
            // Kinds with no case here leave logList null, which yields a reply with result 1 and
            // no details.
            default:
                break;
        }
        returnInfo.result = 1;
        // Null and empty lists are treated alike.
        if(logList!=null&&logList.size()>0){
            returnInfo.result = 1;
            returnInfo.count = logList.size();
            returnInfo.page = page;
            returnInfo.detailInfoList = new ArrayList<>();
            for(Object obj : logList){
                // Every provider list holds BaseFinanceBean subclasses.
                BaseFinanceBean baseFinanceBean = (BaseFinanceBean) obj;
                DetailInfo detailInfo = new DetailInfo();
                returnInfo.detailInfoList.add(detailInfo);
                detailInfo.infoList = new ArrayList<>();
                // A play type code not found in EPlayType gives null, shown as "操作类型已删除"
                // (operation type deleted) instead of a name.
                EPlayType playType = EPlayType.valueOf(baseFinanceBean.getPlayType());
                Info timeInfo = new Info("time", "操作时间", DateUtil.getDateFromatStr(baseFinanceBean.getLogDateTime()));
                Info playTypeInfo = new Info("item_playType", "游戏系统", (playType==null)?"操作类型已删除":playType.getName());
                Info opTypeInfo;
                // Only a positive change counts as an addition; zero and negative changes are both
                // labelled as deletions, so a change of -50 or 0 gives "删除".
                if(baseFinanceBean.getChangeNum()>0){
                    opTypeInfo = new Info("op_type", "操作类型", "添加");
                }else{
                    opTypeInfo = new Info("op_type", "操作类型", "删除");
                }

                Info beforeNumInfo = new Info("item_before", "变更前数量", baseFinanceBean.getOldNum() + "");
                Info changeNumInfo = new Info("item_change", "变更数量", baseFinanceBean.getChangeNum() + "");
                Info afterNumInfo = new Info("item_after", "变更后数量", baseFinanceBean.getNewNum() + "");
                // The order of these adds fixes the field order in each details_info: time,
                // system, operation, before, change, after.
                detailInfo.infoList.add(timeInfo);
                detailInfo.infoList.add(playTypeInfo);
                detailInfo.infoList.add(opTypeInfo);
                detailInfo.infoList.add(beforeNumInfo);
                detailInfo.infoList.add(changeNumInfo);
                detailInfo.infoList.add(afterNumInfo);
            }
        }
        return XmlTool.objToXml(returnInfo);
    }
}
