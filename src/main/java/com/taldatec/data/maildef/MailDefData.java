/*
 * Holds one mail definition row: its ID, title and body text.
 */
package com.taldatec.data.maildef;

import com.taldatec.data.BaseDefData;

public class MailDefData extends BaseDefData {

    /** 邮件定义ID */
    public int    ID;

    /** 邮件标题 */
    public String MailTitle;

    /** 邮件体 */
    public String Detail;
}
