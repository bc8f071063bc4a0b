package com.taldatec.invoke.erating.handler;

/**
 * Request payload carried as the send PDU's data for a cash exchange; the response handler casts
 * back to this type.
 */
public class UserCashExchangeData {

	//交易ID
    public long exchangeId;
    //购买ID
    public long purchaseId;
    //卖方账号
    public long seller;
    //买方账户角色编号
    public long buyer;
    //买方用户ID
    public long buyerUserId ;
    //交易价格（单位分）
    public int exchangePrice;
    //交易手续费
    public int tax;
    //角色职业，SExchangeHeader 定义
    public int occupation;
    //角色等级，SExchangeHeader 定义
    public int level ;
    //交易发生地IP地址
    public String ip;
}
