/*
 * Base class for handlers of platform reply messages. It holds a shared static table that maps
 * platform result codes to the game's error codes, and a lookup with a default. It also holds the
 * shared "erating_log" logger and a reader for fixed-width, zero-terminated UTF-8 strings.
 * Subclasses decode message.body themselves and look codes up in retMap.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息handler的顶级父类
 *
 */
public abstract class AbstractPDUMessageHandler implements PDUMessageHandler{

	/**
	 * Filled once in the static initialiser and only read after that. Keys are platform result
	 * codes and values are the codes sent to clients. Several keys share a value: -500 and -501
	 * both give ERATING_ERROR, and -1406 and -1475 both give USER_ERROR_USER_NOT_EXIST. Key 1
	 * gives SUCCESS.
	 */
	protected static final Map<Integer, Integer> retMap = new HashMap<Integer, Integer>();
	static {
		retMap.put(new Integer(0), -100013); //帐户信息不匹配
		retMap.put(new Integer(1), ErrorCodeDefData.SUCCESS); // 请求消息处理成功
		retMap.put(new Integer(-100), ErrorCodeDefData.USER_ERROR_NAME_LENGTH_ILLEGAL); // 用户名太长
		retMap.put(new Integer(-500), ErrorCodeDefData.ERATING_ERROR); // 游戏服务器繁忙
		retMap.put(new Integer(-501), ErrorCodeDefData.ERATING_ERROR); // 第三方运营商服务器繁忙
		retMap.put(new Integer(-1002), ErrorCodeDefData.ROLE_ERROR_NAME_LENGTH_ILLEGAL); // 角色名太长,拼写的时候出现问题，被废弃
		retMap.put(new Integer(-1201), ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST); // 角色不存在
		retMap.put(new Integer(-1402), ErrorCodeDefData.USER_ERROR_PASSWORD_ERROR); // 用户名或密码错误
		retMap.put(new Integer(-1406), ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST); // 用户不存在
		retMap.put(new Integer(-1411), ErrorCodeDefData.USER_ERROR_FREEZE); // 用户被冻结
		retMap.put(new Integer(-1202), ErrorCodeDefData.USER_ERROR_PASSWORD_LENGTH_ILLEGAL); // 密码太长
		retMap.put(new Integer(-1407), ErrorCodeDefData.USER_ERROR_NAME_ALREADY_EXIST); // 用户已存在
		retMap.put(new Integer(-1441), -1444); // 余额不足
		retMap.put(new Integer(-1475), ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST); // 绑定角色时用户不存在
		retMap.put(new Integer(-1413), ErrorCodeDefData.USER_ERROR_NO_ACTIVITY); // 兑换时，兑奖码不存在
		
		retMap.put(new Integer(-1251), ErrorCodeDefData.ROLE_ERROR_NAME_ALREADY_EXIST); // 创建角色时角色已存在 
		retMap.put(new Integer(-1252), ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST); // 创建角色时角色不存在
		
		retMap.put(new Integer(-1701), -203024); // 订单支付金额不一致,第一个字段使用
		retMap.put(new Integer(-1702), -203025); // 订单状态不一致,第一个字段使用
		retMap.put(new Integer(-1703), -203026); // 用户ID 不一致,第一个字段使用
		retMap.put(new Integer(-1704), -203027); // 该次时间段内无匹配结果,第一个字段使用
		retMap.put(new Integer(-1705), -203028); // 订单状态修改失败,第一个字段使用
		retMap.put(new Integer(-1706), -203029); // 订单状态不符合,第一个字段使用
		retMap.put(new Integer(-1707), -203030); // 订单号不匹配,第一个字段使用
		retMap.put(new Integer(-1708), -203031); // 支付渠道不匹配或错误,第一个字段使用
		retMap.put(new Integer(-1714), -201381); // 该订单实际支付的用户与该订单对应的用户不匹配,第一个字段使用

		retMap.put(new Integer(-1900), ErrorCodeDefData.GANG_YOU_NOT_JOIN); // 未加入公会
        retMap.put(new Integer(-1901), ErrorCodeDefData.GANG_HAS_EXIST); // 该公会已存在
        retMap.put(new Integer(-1902), ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG); // 加入公会后才能创建公会
        retMap.put(new Integer(-1903), ErrorCodeDefData.GANG_HAS_DELETED); // 该公会已解散
        retMap.put(new Integer(-1904), ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY); // 权限不足
	}

	protected static Logger log = LoggerFactory.getLogger("erating_log");
	
	/**
	 * Unknown codes fall back to -20011: getErrorCode(-1406) returns USER_ERROR_USER_NOT_EXIST,
	 * and getErrorCode(-9999) returns -20011. The handlers below call retMap.get directly with
	 * their own fallbacks instead of this method.
	 */
	protected int getErrorCode( int ret){
		return retMap.get(ret) == null ? -20011: retMap.get(ret);
	}
	
	/**
	 * Terminator byte compared against in getStringByLength. It is public and not final, so
	 * changing it changes the terminator for every read.
	 */
	public static byte end = 0;
	/** 错误码定义 */
	public static final int NOT_ENOUGH_BALANCE = -1441;
	
	/**
	 * 读取指定长度字节, 遇到0则停止， 返回0之前的字符串
	 * @param buffer
	 * @param length
	 * @return
	 */
	static String getStringByLength(IoBuffer buffer, int length){
		// Always consumes exactly length bytes, so the buffer ends at the start of the next field
		// even when the string is shorter. For example, length 4 over 'a','b',0,'c' returns "ab"
		// and still advances 4 bytes.
		byte[] bs = new byte[length];
		int i = 0;
		boolean end0 = false;
		for(int k=0; k<length; ++k){
			byte b = buffer.get();
			// 遇到0后仍要读完指定长度
			if (end0) continue;
			// Only the bytes before the first zero are kept, and i counts them.
			if (b!=end) bs[i++] = b;
			else end0 = true;
		}
		try {
			// Only the first i bytes are decoded. If the encoding fails, the error is logged and
			// "" is returned.
			return new String(Arrays.copyOfRange(bs, 0, i), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error("", e);
			return "";
		}finally{
			bs = null;
		}
	}
}
