/*
 * Builds a user's login sessions for a time window. It checks the parameters, loads the user's
 * login records, keeps those inside the window and sorts them by time. It then pairs them in order
 * into login/logout entries, returned as info elements. Parameter problems answer -1, and a null
 * record list answers -1201.
 */
package com.taldatec.http.gm.command;

import com.google.common.collect.Lists;
import com.taldatec.dao.sql.log.login.LoginBean;
import com.taldatec.dao.sql.log.login.LoginProvider;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ViewLoginLogoutLog extends GmCommand {

    /**
     * States of the pairing loop: LOGIN means the next record opens an entry, LOGOUT means it
     * closes the open one.
     */
    private static final int LOGIN = 1;
    private static final int LOGOUT = -1;

    private static final String USER_ID = "user_id";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";


    @Override
    public String handlerRequest(Map<String, String> params) {
        String userId = params.get(USER_ID);
        String startTime = params.get(START_TIME);
        String endTime = params.get(END_TIME);

        // 验证用户信息
        Response res = new Response();
        // Missing user id or times, or a non-numeric id, answer -1 before any lookup.
        if(userId == null || !StringUtils.isNumeric(userId) ||
           startTime == null || "".equals(startTime) ||
           endTime == null || "".endsWith(endTime)){
            res.result = -1;
            return XmlTool.objToXml(res);
        }

        List<LoginBean> list = LoginProvider.getInstance().getLoginBean(Long.parseLong(userId));
        // Only a null list gives -1201; an empty list goes on and answers result 1 with count 0.
        if(list == null){
            res.result = -1201;
            return XmlTool.objToXml(res);
        }
        // Only the records from start_time to end_time ("yyyy-MM-dd HH:mm:ss", both included) are paired.
        list.removeIf(bean -> {
            String time = DateUtil.getDateFromatStr(bean.getLogDateTime());
            // A plain string comparison serves as time order because the formatted text runs from
            // year down to seconds in fixed-width fields.
            return time.compareTo(startTime) < 0 || time.compareTo(endTime) > 0;
        });

        // Sorting by epoch milliseconds puts the records in time order, which the pairing below
        // relies on since it goes by position only.
        Collections.sort(list, new Comparator<LoginBean>() {
            @Override
            public int compare(LoginBean o1, LoginBean o2) {
                return Long.compare(o1.getLogDateTime().getTime(), o2.getLogDateTime().getTime());
            }
        });


        // records alternate: a login fills a new entry, the next record closes it as logout
        List<Log> logs = Lists.newArrayList();
        int state = LOGIN;
        Log log = null;
        // Pairing reads no field that says login or logout: records 1, 3, 5 open entries and 2, 4,
        // 6 close them. With records at 10:00, 11:00 and 12:00, one entry 10:00–11:00 is produced,
        // and the 12:00 login is dropped because entries are added only when closed.
        for(LoginBean bean : list) {
            switch (state) {
                case LOGIN:
                    log = new Log();
                    state = fillLoginPart(log,bean);
                    break;
                case LOGOUT:
                    state = fillLogoutPart(log, bean);
                    logs.add(log);
                    break;
            }

        }
        res.result = 1;
        res.count = logs.size();
        res.logs = logs;
        return XmlTool.objToXml(res);
    }


    /**
     * Starts an entry from the record's IP and time, and returns LOGOUT so that the next record
     * closes it.
     */
    private int fillLoginPart(Log log, LoginBean bean){
        log.loginIp = bean.getIp();
        log.loginTime = DateUtil.getDateFormatStr(bean.getLogDateTime(), "yyyy-MM-dd HH:mm:ss");
        return LOGOUT;
    }



    /**
     * Writes the closing time and IP into the entry opened by the preceding record, and returns
     * LOGIN so that the following record opens a new one.
     */
    private int fillLogoutPart(Log log, LoginBean bean){
        if(log!=null){
            log.loginOutTime = DateUtil.getDateFormatStr(bean.getLogDateTime(), "yyyy-MM-dd HH:mm:ss");
            log.logoutIp = bean.getIp();
            log.logoutTime = DateUtil.getDateFormatStr(bean.getLogDateTime(), "yyyy-MM-dd HH:mm:ss");
        }
        return LOGIN;
    }


    /**
     * count equals the number of closed entries, each written as an info element.
     */
    @XStreamAlias("Response")
    static class Response{
        @XStreamAlias("result")
        private int result;
        @XStreamAlias("count")
        private int count;

        @XStreamImplicit(itemFieldName = "info")
        private List<Log> logs = new ArrayList<>();

    }


    static class Log{
        @XStreamAlias("login_in_time")
        private String loginTime;
        @XStreamAlias("login_in_money")
        private int loginMoney;
        @XStreamAlias("login_in_exp")
        private int loginExp;
        @XStreamAlias("login_in_ip")
        private String loginIp;

        @XStreamAlias("login_out_time")
        private String logoutTime;
        @XStreamAlias("login_out_money")
        private int loginOutMoney;
        @XStreamAlias("login_out_exp")
        private int loginOutExp;
        @XStreamAlias("login_out_ip")
        private String logoutIp;

        @XStreamAlias("login_out_time")
        private String loginOutTime;
    }
}
