/*
 * Builds the fixed-layout request bodies for one binary protocol, one static method per request,
 * each returning a byte array ready to be sent. Most builders allocate a MINA IoBuffer of exactly
 * the body size, write fields in wire order, using the buffer's default big-endian order, and
 * return the buffer's backing array, so every byte not written stays zero. String fields go
 * through fixLength, which turns text into a UTF-8 field of fixed width. A few builders instead
 * produce tagged text of the form <Tag>value, passing user values through fieldValue and encoding
 * the result as UTF-8.
 */
package com.taldatec.invoke.erating;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PDUMessageUtil{

	/**
	 * Declared logger; none of the methods write to it.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PDUMessageUtil.class);	
	
	/**
	 * Charset for every string field and every tagged-text body; UTF-8 is always available on the
	 * Java platform, so the encoding catch blocks below are not reached.
	 */
	public static final String CHARSET="UTF-8";
	/**
	 * Lays out 84 bytes: code (32), pwd (32), upper-cased mac (12), reconnectFlag (1), a zero
	 * byte, a zero short and serverId as 4 unsigned bytes, 32+32+12+1+1+2+4 = 84. A null mac
	 * throws NullPointerException at toUpperCase.
	 */
	public static byte[] getBindBody(String code, String pwd, String mac, int reconnectFlag, long serverId) {
		IoBuffer b = IoBuffer.allocate(84);
		b.put(fixLength(code, 32)).
		  put(fixLength(pwd, 32)).
		  put(fixLength(mac.toUpperCase(), 12)).
		  put((byte)reconnectFlag).
		  put((byte)0).
		  putUnsignedShort(0).
		  putUnsignedInt(serverId).
		  flip();
		return b.array();
	}
	/**
	 * Single 4-byte field holding the low 32 bits of gatewayId.
	 */
	public static byte[] getUnBindBody(long  gatewayId){
		IoBuffer b = IoBuffer.allocate(4);
		b.putUnsignedInt(gatewayId).flip();
		return b.array();
	}
	
 	/**
 	 * Writes 80 bytes, 8+4+4+1+1+2+4+32+1+1+2+4+4+2+2+4+4. The long ids are narrowed to int and
 	 * roleLevel and count are written through char, so only their low 32 and 16 bits reach the
 	 * wire; roleLevel 70000 is sent as 4464.
 	 */
 	public static byte[] getUserIBPayBody(
			long detailId, long userId, long roleId, int roleGender,
			int occupation, int roleLevel, long ratingId, String IBCode,
			int packageFlag,int pad1,int count, long payTime, long userIp, short subjectId, 
			short auditFlag, int price, int discountPrice) {
		IoBuffer io = IoBuffer.allocate(80);
		io.putLong(detailId)
		.putInt((int) userId)
		.putInt((int) roleId)
		.put((byte)roleGender)
		.put((byte)occupation)
		.putChar((char) roleLevel)
		.putInt((int) ratingId)
		.put(fixLength(IBCode,32))
		.put((byte)packageFlag)
		.put((byte) pad1)
		.putChar((char) count)
		.putInt((int) payTime)
		.putInt((int) userIp)
		.putShort(subjectId)
		.putShort(auditFlag)
		.putInt(price)
		.putInt(discountPrice)
		.flip();
		return io.array();
	}
	/**
	 * The second 4-byte field is always the constant 1; dataType and dataValue follow as signed
	 * ints, making 4+4+4+4 = 16 bytes.
	 */
	public static byte[] getDataReportBody(long serverId, int dataType, int dataValue){
		IoBuffer b = IoBuffer.allocate(16);
		b.putUnsignedInt(serverId).putUnsignedInt(1);
		b.putInt(dataType).putInt(dataValue);
		b.flip();
		return b.array();
	}
	
	/**
	 * 4-byte user id followed by a 32-byte name field.
	 */
	public static byte[] getRenameUserBody(long userId,String userName){
	     IoBuffer buffer = IoBuffer.allocate(36);
	     buffer.putUnsignedInt(userId)
	     .put(fixLength(userName, 32))
	     .flip();
	     return buffer.array();
	}
	
	/**
	 * Fills 260 bytes, 4+32+32+32+64+32+32+32. oldPwd is written before password even though it is
	 * the last parameter, so callers must not match the layout to the argument order.
	 */
	public static byte[] userRegistWithId(long userId,String userName,String password,String email,String idCode,String realName,String userIp,String oldPwd){
		  IoBuffer buffer = IoBuffer.allocate(260);
	      buffer.putInt((int) userId)
	      .put(fixLength(userName, 32))
	      .put(fixLength(oldPwd, 32))
	      .put(fixLength(password, 32))
	      .put(fixLength(email, 64))
	      .put(fixLength(idCode, 32))
	      .put(fixLength(realName, 32))
	      .put(fixLength(userIp, 32))
	      .flip();
	      return buffer.array();
	}
	/**
	 * 4+32+32 = 68 bytes; array() hands back the whole backing array whatever the buffer position,
	 * so the result has the same shape as the flipped builders.
	 */
	public static byte[] changePwd(int userId,String old,String newPwd){
		IoBuffer buffer = IoBuffer.allocate(68);
		buffer.putInt(userId)
	      .put(fixLength(old, 32))
	      .put(fixLength(newPwd, 32));
		return buffer.array();
	}
	
	/**
	 * 48 bytes: userId (4), name (32), gender and occupation (1 each), level (2), ip (4), port
	 * (2), community and pad (1 each). Byte casts keep only the low 8 bits, so communityId 300 is
	 * sent as 44.
	 */
	public static byte[] getCreateRoleBody(long userId, String roleName, 
			int roleGender, int roleOccupation, int initialLevel, 
			long userIp, int userPort, int communityId, int pad1){
		IoBuffer buffer = IoBuffer.allocate(48);
		buffer.putUnsignedInt(userId)
			  .put(fixLength(roleName, 32))
			  .put((byte) roleGender)
			  .put((byte) roleOccupation)
			  
			  .putUnsignedShort(initialLevel)
			  .putUnsignedInt(userIp)
			  .putUnsignedShort(userPort)
			  .put((byte) communityId)
			  
			  .put((byte) pad1)
			  .flip();
		
		return buffer.array();
	}
	
	/**
	 * Same layout as getCreateRoleBody with roleId inserted after userId, so 48+4 = 52 bytes.
	 */
	public static byte[] getCreateRoleWithIdBody(long userId, long roleId, String roleName, 
			int roleGender, int roleOccupation, int initialLevel, 
			long userIp, int userPort, int communityId, int pad1){
		IoBuffer buffer = IoBuffer.allocate(52);
		buffer.putUnsignedInt(userId)
			  .putUnsignedInt(roleId)
			  .put(fixLength(roleName, 32))
			  .put((byte) roleGender)
			  .put((byte) roleOccupation)
			  
			  .putUnsignedShort(initialLevel)
			  .putUnsignedInt(userIp)
			  .putUnsignedShort(userPort)
			  .put((byte) communityId)
			  
			  .put((byte) pad1)
			  .flip();
		return buffer.array();
	}
	
	public static byte[] getDeleteRoleBody(long userId, long roleId){
		IoBuffer buffer = IoBuffer.allocate(8);
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.flip();
		
		return buffer.array();
	}
	
	/**
	 * 32 bytes of numbers (4+4+4+2+1+1+4+2+2+4+4) plus string areas of 256+32+32+64+128+256 = 768
	 * fill the 800-byte buffer exactly. The last three areas are always zero-filled.
	 */
	public static byte[] getRoleEnterGameBody(int serverId, long userId, long roleId, 
			int level, int gender, int occupationId, 
			long corpsId, int communityId, int clientPort, long clientIp, String clientMac, 
			String hardwareSN1, String hardwareSN2, int clientType){
		int length = 800;
		
		IoBuffer buffer = IoBuffer.allocate(length);
		buffer.putUnsignedInt(serverId)
			.putUnsignedInt(userId)				//userId
			.putUnsignedInt(roleId)				//roleId
			.putUnsignedShort(level)			//roleLevel
			.putUnsigned(gender)					//roleGender
			.putUnsigned(occupationId)			//roleOccupation
			
			.putUnsignedInt(corpsId)
			.putUnsignedShort(communityId)
			.putUnsignedShort(clientPort)	// clientPort
			.putUnsignedInt(clientIp)			// clientIP
			.putUnsignedInt(clientType)			// clientType
			
			.put(fixLength(clientMac, 256))
			.put(fixLength(hardwareSN1, 32))
			.put(fixLength(hardwareSN2, 32))
			.put(fixLength("", 64))
			.put(fixLength("", 128))
			.put(fixLength("", 256))
			.flip();
			
		return buffer.array();
	}
	
	/**
	 * userId, roleId and a 32-byte name, 4+4+32 = 40 bytes.
	 */
	public static byte[] getRenameRoleBody(long userId, long roleId, String roleName){
		IoBuffer buffer = IoBuffer.allocate(40);
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.put(fixLength(roleName, 32))
			.flip();
		return buffer.array();
	}
	
	/**
	 * gender is written as a signed int and count as an unsigned int, 8 bytes in total.
	 */
	public static byte[] getGenerateRoleNameBody(int gender, int count){
		IoBuffer buffer = IoBuffer.allocate(8);
		buffer.putInt(gender)
			.putUnsignedInt(count)
			.flip();
		return buffer.array();
		
	}
	
	/**
	 * Header of userId, roleId and itemCount (12 bytes), then itemCount records of id (4), code
	 * (32) and number (4). With itemCount 2 the body is 12 + 2*40 = 92 bytes.
	 */
	public static byte[] getUserItemMinusEXBody(long userId, long roleId, int itemCount,
			List<Long> activityIdList, List<String> itemCodeList, List<Integer> itemNumList){
		IoBuffer buffer = IoBuffer.allocate(12 + itemCount * (8 + 32));
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putUnsignedInt(itemCount);
		
		// Each list must hold at least itemCount entries, or get(i) throws
		// IndexOutOfBoundsException; extra entries are ignored.
		for(int i = 0; i < itemCount; i++){
			buffer.putUnsignedInt(activityIdList.get(i))
				.put(fixLength(itemCodeList.get(i), 32))
				.putInt(itemNumList.get(i))
				;
		}
		
		buffer.flip();
		return buffer.array();
	}
	
	/**
	 * Three 4-byte ids, two 2-byte fields and a final 4-byte field, 4+4+4+2+2+4 = 20 bytes.
	 */
	public static byte[] getActivityItemQueryExBody(long userId, long roleId, long activityId, int roleLevel, int pad1, long pad2){
		IoBuffer buffer = IoBuffer.allocate(20);
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putUnsignedInt(activityId)
			.putUnsignedShort(roleLevel)
			.putUnsignedShort(pad1)
			.putUnsignedInt(pad2)
			.flip();
		return buffer.array();
	}
	
	/**
	 * The fields take 32+32+1+1+2+4+32+16+256+32+32+32+64 = 536 bytes; because the backing array
	 * of 800 is returned, the last 264 bytes are always zero.
	 */
	public static byte[] getUserAuthBody(String roleName, String password, 
			int passwordType, int gameClientType, int userPort, 
			long userIp, String matrixPassword, String matrixCoord,
			 String mac, String adId, String hardwareSN1, String hardwareSN2, String udid){
		IoBuffer buffer = IoBuffer.allocate(800);
		buffer.put(fixLength(roleName, 32))
			.put(fixLength(password, 32))
			.put((byte) passwordType)
			.put((byte) gameClientType)
			.putUnsignedShort(userPort)
			.putUnsignedInt(userIp)
			.put(fixLength(matrixPassword, 32))
			.put(fixLength(matrixCoord, 16))
			
			.put(fixLength(mac, 256))
			.put(fixLength(adId, 32))
			.put(fixLength(hardwareSN1, 32))
			.put(fixLength(hardwareSN2, 32))
			.put(fixLength(udid, 64))
			.flip();
		
		return buffer.array();
	}
	
	
	/**
	 * Fields occupy 32+32+64+32+32+32 = 224 bytes of the 292 allocated, so the returned array is
	 * 292 bytes ending in 68 zeros. The three middle areas are always empty.
	 */
	public static byte[] getCreateUserBody(String userName, String pwd, String ip){
		IoBuffer buffer = IoBuffer.allocate(292);
		buffer.setAutoExpand(true);
		buffer.put(fixLength(userName, 32))
			.put(fixLength(pwd, 32))
			.put(fixLength("", 64))
			.put(fixLength("", 32))
			.put(fixLength("", 32))
			.put(fixLength(ip, 32))
			.flip();
		
		return buffer.array();
	}
	
	/**
	 * Four unsigned bytes from the low 32 bits of ip.
	 */
	public static byte[] getNewUserIdBody(long ip){
		IoBuffer buffer = IoBuffer.allocate(4);
		buffer.setAutoExpand(true);
		buffer.putUnsignedInt(ip)
			.flip();
		return buffer.array();
	}
	
	/**
	 * Emits tag/value text such as <UserIP4>...<Port>...<UN>...<Token>...<AdultState>1. A null
	 * userName or pwd goes through fieldValue as null and StringBuilder appends the text "null".
	 */
	public static byte[] getJointAuthen(long gameId, long userIp, int userPort, String userName, String pwd){
		StringBuilder sb = new StringBuilder();
		sb.append("<UserIP4>").append(userIp);
		sb.append("<Port>").append(userPort);
		// fieldValue removes every '<', so a value cannot open another tag in the body.
		sb.append("<UN>").append(fieldValue(userName));
		sb.append("<Token>").append(fieldValue(pwd));
		sb.append("<AdultState>").append(1);
		String strBody = sb.toString();
		try 
        { 
			byte[] bs = strBody.getBytes(CHARSET); 
			return bs;
        } 
        catch (UnsupportedEncodingException exception) 
        { 
        }   
		return null;
	}
	
	/**
	 * Uses 1 for groupType and both pad fields.
	 */
	static public byte[] getCreateGroupMessageBody(long roleId, String groupName) {
		return getCreateGroupMessageBody(roleId, groupName, 1, 1, 1);
	}
	
	/**
	 * 4-byte creator id, 32-byte name, two single bytes and a 2-byte field, 4+32+1+1+2 = 40 bytes.
	 */
	public static byte[] getCreateGroupMessageBody(long roleId, String groupName, int groupType, int pad1,
			int pad2) {
		IoBuffer buffer = IoBuffer.allocate(40);
		buffer.putUnsignedInt(roleId)			// 帮会创建者ID
			.put(fixLength(groupName, 32))		// 帮会名字
			.put((byte) groupType)
			.put((byte) pad1)
			.putUnsignedShort(pad2)
			.flip(); 
			
		return buffer.array();
	}
	
	/**
	 * groupId then roleId, 8 bytes.
	 */
	public static byte[] getDeleteGroupMessageBody(long groupId, long roleId) {
		IoBuffer buffer = IoBuffer.allocate(8);
		buffer.putUnsignedInt(groupId)		// 帮会ID
			.putUnsignedInt(roleId)
			.flip();
		return buffer.array();
	}
	
	
	/**
	 * groupId, fromRoleId, toRoleId in that order, 12 bytes.
	 */
	public static byte[] getTransferGroupMessageBody(long groupId, 
			long fromRoleId, long toRoleId) {
		IoBuffer buffer = IoBuffer.allocate(12);
		buffer.putUnsignedInt(groupId)		// 帮会ID
			.putUnsignedInt(fromRoleId)
			.putUnsignedInt(toRoleId)
			.flip();
		return buffer.array();
	}
	
	/**
	 * Three 4-byte ids, 12 bytes.
	 */
	static public byte[] getUserBalanceInfoMessageBody(long userId, long roleId, long gatewayId){
		IoBuffer buffer = IoBuffer.allocate(12);
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putUnsignedInt(gatewayId)
			.flip();
		return buffer.array();
	}
	
	/**
	 * 8-byte detailId, four 4-byte fields, then the 32-byte source: 8+16+4+32 = 60 bytes. The time
	 * field takes only the low 32 bits of the current time in milliseconds.
	 */
	static public byte[] userAddFreeMoney(long detailId, long userId, long roleId, int subjectId, long amount, String source){
		IoBuffer buffer = IoBuffer.allocate(60);
		buffer.putLong(detailId)
			.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putUnsignedInt(subjectId)
			.putUnsignedInt(amount)
			.putUnsignedInt(System.currentTimeMillis())
			.put(fixLength(source,32))
			.flip();
		return buffer.array();
	}
	
	/**
	 * Tagged text body; device maps case-insensitively to 1 for "ios", 2 for "android" and 3 for
	 * anything else, the same mapping as getDeviceId. A null device or udid throws
	 * NullPointerException.
	 */
	static public byte[] getJointAuthen360(long gameId, long userIp, int userPort, long userId, 
			String userName, int adultState, String mac, String idCode, String udid, String adid, String device){
		int deviceId = 0;
		if(device.equalsIgnoreCase("ios")){
			deviceId = 1;
		} else if(device.equalsIgnoreCase("android")){
			deviceId = 2;
		} else {
			deviceId = 3;
		}
		String version = "";
		// a "######" marker in the token selects SDK version 6; the first six characters are stripped
		if(udid.indexOf("######") >= 0){
			// substring(6) drops the first six characters wherever the marker was found, so a
			// token "######abc" becomes "abc".
			udid = udid.substring(6);
			version = "<SdkVersion>6";			
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<GameID>").append(gameId);
		sb.append("<UserIP4>").append(userIp);
		sb.append("<Port>").append(userPort);
		sb.append("<UID>").append(userId);
		sb.append("<UN>").append(fieldValue(userName));
		sb.append("<AdultState>").append(adultState);
		sb.append("<MAC>").append(fieldValue(mac));
		// A literal 0 is appended straight after the id value, so idCode "123" is sent as
		// <IDCode>1230.
		sb.append("<IDCode>").append(fieldValue(idCode)).append(0);
		sb.append("<Token>").append(fieldValue(udid));
		sb.append("<ADID>").append(fieldValue(adid));
		// version is empty unless the marker was found, so <SdkVersion>6 appears only in that
		// case.
		sb.append("<ClientType>").append(deviceId).append(version);
	
		String strBody = sb.toString();
		try 
        { 
			byte[] bs = strBody.getBytes(CHARSET); 
			return bs;
        } 
        catch (UnsupportedEncodingException exception) 
        { 
        }   
		return null;
	}
	

	/**
	 * Same text layout as getJointAuthen360 up to IDCode, with udid sent under both <Token> and
	 * <Uddi> and no ClientType or SdkVersion tags.
	 */
	static public byte[] getJointAuthenPPS(long gameId, long userIp, int userPort, long userId, 
			String userName, int adultState, String mac, String idCode, String udid, String adid, String device){
		
		int deviceId = 0;
		if(device.equalsIgnoreCase("ios")){
			deviceId = 1;
		} else if(device.equalsIgnoreCase("android")){
			deviceId = 2;
		} else {
			deviceId = 3;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<GameID>").append(gameId);
		sb.append("<UserIP4>").append(userIp);
		sb.append("<Port>").append(userPort);
		sb.append("<UID>").append(userId);
		sb.append("<UN>").append(fieldValue(userName));
		sb.append("<AdultState>").append(adultState);
		sb.append("<MAC>").append(fieldValue(mac));
		sb.append("<IDCode>").append(fieldValue(idCode)).append(0);
		sb.append("<Token>").append(fieldValue(udid));
		sb.append("<Uddi>").append(fieldValue(udid));
		sb.append("<ADID>").append(fieldValue(adid));
	
		String strBody = sb.toString();
		try 
        { 
			byte[] bs = strBody.getBytes(CHARSET); 
			return bs;
        } 
        catch (UnsupportedEncodingException exception) 
        { 
        }   
		return null;
	}
	
	/**
	 * 4+4+1+1+2+4+4+4+8 = 32 bytes, experience being the only 8-byte field; money2 is an int
	 * passed to putUnsignedInt, so a negative value is sent as its 32-bit two's complement.
	 */
	public static byte[] getUserLogoutBody(long userId, long roleId, int logoutFlag,
			int roleOccupation, int roleLevel, long ratingId, long money1,
			int money2, long experience){
		IoBuffer buffer = IoBuffer.allocate(32);
		buffer.putUnsignedInt(userId)				//userId
			  .putUnsignedInt(roleId)				//roleId
			  .put((byte) logoutFlag)					//logoutFlag
			  .put((byte) roleOccupation)			//roleOccupation
			  .putUnsignedShort(roleLevel)			//roleLevel
			  .putUnsignedInt(ratingId)			//ratingId
			  .putUnsignedInt(money1)				//money1
			  .putUnsignedInt(money2)			//money2
			  .putLong(experience)				//experience
			  .flip();
		return buffer.array();
	}
	
	
	/**
	 * userId and a 32-byte role name, 36 bytes.
	 */
	static public byte[] getRoleSateQueryBody(long userId, String roleName){
		IoBuffer buffer = IoBuffer.allocate(36);
		buffer.putUnsignedInt(userId)
			.put(fixLength(roleName, 32))
			.flip();
		return buffer.array();
	}
	
	/**
	 * Converts src to a UTF-8 field of exactly len bytes, cutting by bytes when too long and
	 * padding with zeros when too short. For "刺客414" the two CJK characters take 3 bytes each,
	 * giving 9 bytes plus 23 zeros for len 32. A null src throws NullPointerException at getBytes.
	 */
	static byte[] fixLength(String src, int len){
		byte[] tmp = null;
		try  
        {  
			tmp = src.getBytes(CHARSET);  
        }  
        catch (UnsupportedEncodingException exception)  
        {
        }
		
		
		if(tmp.length >= len){
			// The cut counts bytes, not characters, so a multi-byte character at the boundary
			// keeps only its leading bytes.
			return  Arrays.copyOfRange(tmp, 0, len);
		}
		
		if(tmp.length < len){
			int count = len - tmp.length;
			byte[] tmp2 = new byte[len];
			System.arraycopy(tmp, 0, tmp2, 0, tmp.length);
			for(int i = 0 ; i < count; i++){
				tmp2[i + tmp.length] = 0;
			}
			return tmp2;
		}
		return tmp;
	}
	
	/**
	 * Null passes through unchanged; otherwise every '<' is removed, so "a<b" becomes "ab".
	 */
	private static String fieldValue(String value){
		return value == null ? null : value.replace("<", "");
	}
	
	/**
	 * Copies the bytes between the buffer's position and limit and leaves the position at the
	 * limit.
	 */
	private static byte[] getByteArray(IoBuffer b){
		int len = b.remaining();
		byte[] result = new byte[len];
		int idx = 0;
		while(b.hasRemaining()){
			result[idx++] = b.get();
		}
		
		return result;
	}
	
	/**
	 * Three 4-byte ids plus a signed 4-byte subject, 16 bytes.
	 */
	static public byte[] getUserBalanceInfoBody(long userId, long roleId, long gatewayId, int subject){
		IoBuffer buffer = IoBuffer.allocate(16);
		buffer.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putUnsignedInt(gatewayId)
			.putInt(subject)
			.flip();
		return buffer.array();
	}

	/**
	 * Lays out 8+4+4+1+1+2+4+32+1+1+2+4+4 = 68 bytes, then price, discountPrice, the constant 1,
	 * subject and price again, 68+20 = 88 bytes. price is written twice and must be the same value
	 * in both places.
	 */
	static public byte[] getUserIBPayExBody(long detailId, long userId, long roleId, int roleGender, 
			int occupation, int level, long gatewayId, String productCode, int packageFlag, 
			int pad1, int count, long payTime, long userIp, int subject, long price, long discountPrice){
		IoBuffer io = IoBuffer.allocate(88);
		io.putLong(detailId)						//detailId
			.putUnsignedInt(userId)				//userId
			.putUnsignedInt(roleId)				//roleId
			.put((byte)roleGender)				//roleGender
			.put((byte)occupation)			//occupation
			.putUnsignedShort(level)		//level
			.putUnsignedInt(gatewayId)			//gatewayId
			.put(fixLength(productCode,32))		//productCode
			.put((byte)packageFlag)				//packageFlag
			.put((byte) pad1)					//pad1
			.putUnsignedShort(count)				//count
			.putUnsignedInt(payTime)			//payTime
			.putUnsignedInt(userIp)			//userIp
			.putUnsignedInt(price)	//price
			.putUnsignedInt(discountPrice)			//discountPrice
			.putUnsignedInt(1)
			.putUnsignedInt(subject)			//subject
			.putUnsignedInt(price) 		//price
			.flip();
		return io.array();
	}
	
	

	/**
	 * Runs fixLength on a sample name and discards the result.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		fixLength("刺客414", 32);
	}

	/**
	 * 76 bytes: 8+4+4+2+2+4+4+4+4+4+32+4. The flag and type fields are always 1, and gameId fills
	 * two consecutive 4-byte fields.
	 */
	public static byte[] getUserCashExchangeEx3Body(long exchangeId, long buyer,
			long seller, int subject, int exchangePrice, int exchangeTime,
			long gameId, String itemCode, int quantity) {
		short flag = 1;
		int type = 1;
		IoBuffer io = IoBuffer.allocate(76);
		io.putLong(exchangeId)
			.putUnsignedInt(buyer)
			.putUnsignedInt(seller)
			.putShort((short) subject)
			.putShort(flag)
			.putInt(exchangePrice)
			.putUnsignedInt(exchangeTime)
			.putInt(type)
			.putUnsignedInt(gameId)
			.putUnsignedInt(gameId)
			.put(fixLength(itemCode, 32))
			.putInt(quantity)
			.flip();
		return io.array();
	}

	/**
	 * 4+4+2+2+8+4+32+8 = 64 bytes; logId is written last although it is the first parameter, and
	 * subtype is always 1.
	 */
	public static byte[] getLogGetMoney(long logId, long userId, long roleId, short subject, 
			long money, String code, int time) {
		short subtype = 1;
		IoBuffer io = IoBuffer.allocate(64);
		io.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.putShort(subject)
			.putShort(subtype)
			.putLong(money)
			.putInt(time)
			.put(fixLength(code, 32))
			.putLong(logId)
			.flip();
		return io.array();
	}

	/**
	 * buyerId is written before sellerId, the reverse of the parameter order, 8+4+4 = 16 bytes.
	 */
	public static byte[] getDeleteUserCashExchangeBody(long exchangeId, long sellerId,
			long buyerId) {
		IoBuffer io = IoBuffer.allocate(16);
		io.putLong(exchangeId)
			.putUnsignedInt(buyerId)
			.putUnsignedInt(sellerId)
			.flip();
		return io.array();
	}

	/**
	 * userId then roleId, 8 bytes.
	 */
	public static byte[] getChargeRebateQuery(long userId, long roleId) {
		IoBuffer io = IoBuffer.allocate(8);
		io.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.flip();
		return io.array();
	}

	/**
	 * 4+4+256+32+64 = 360 bytes, with the mac upper-cased before encoding and the last 64 bytes
	 * always zero. A null mac throws NullPointerException.
	 */
	public static byte[] getChargeRebate(long userId, long roleId, String mac, String phoneNo) {
		IoBuffer io = IoBuffer.allocate(360);
		io.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.put(fixLength(mac.toUpperCase(), 256))
			.put(fixLength(phoneNo, 32))
			.put(fixLength("", 64)) 
			.flip();
		return io.array();
	}

	/**
	 * userId and a 256-byte upper-cased mac, 260 bytes.
	 */
	public static byte[] getUserPayDownloadQuery(long userId, String mac) {
		IoBuffer io = IoBuffer.allocate(260);
		io.putUnsignedInt(userId)
			.put(fixLength(mac.toUpperCase(), 256))
			.flip();
		return io.array();
	}

	/**
	 * 4+4+256+32 = 296 bytes.
	 */
	public static byte[] getUserPayDownload(long userId, long roleId, String mac, String phoneNo) {
		IoBuffer io = IoBuffer.allocate(296);
		io.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.put(fixLength(mac.toUpperCase(), 256))
			.put(fixLength(phoneNo, 32)) 
			.flip();
		return io.array();
	}

	/**
	 * consumeId goes first as 8 bytes although it is the last parameter, then userId and roleId,
	 * 16 bytes.
	 */
	public static byte[] getDeleteUserIBPay(long userId, long roleId, long consumeId) {
		IoBuffer io = IoBuffer.allocate(16);
		io.putLong(consumeId)
			.putUnsignedInt(userId)
			.putUnsignedInt(roleId)
			.flip();
		return io.array();
	}
	/**
	 * Case-insensitive: "IOS" gives 1, "Android" gives 2 and any other text 3; a null device
	 * throws NullPointerException.
	 */
	public static int getDeviceId(String device){
		int deviceId = 0;
		if(device.equalsIgnoreCase("ios")){
			deviceId = 1;
		} else if(device.equalsIgnoreCase("android")){
			deviceId = 2;
		} else {
			deviceId = 3;
		}
		return deviceId;
	}
	/**
	 * Single signed 4-byte field.
	 */
	public static byte[] getResultCodeBody(int resultCode) {
		IoBuffer io = IoBuffer.allocate(4);
		io.putInt(resultCode);
		return io.array();
	}
	
	
}
