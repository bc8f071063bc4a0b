/*
 * Holds one broadcast rule row. NoticeDefDataManager groups rows by NoticeType, compares Parameter
 * element by element with call parameters of equal length, and takes Notice from the first row of
 * a type.
 */
package com.taldatec.data.noticedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ENoticeType;

public class NoticeDefData extends BaseDefData {

    /** 广播项_广播序号 */
    public int         ID;

    /** 广播项_广播编号 */
    public ENoticeType NoticeType;

    /** 广播项_广播匹配参数 */
    public int[]       Parameter;

    /** 广播项_最低等级限制 */
    public int         MinLevel;

    /** 广播项_单项日上限值 */
    public int         MaxLimit;

    /** 广播项_单项频率限制 */
    public int         Interval;

    /** 广播项_起始时间 */
    public String      StartTime;

    /** 广播项_结束时间 */
    public String      EndTime;

    /** 广播项_广播内容 */
    public String      Notice;

}
