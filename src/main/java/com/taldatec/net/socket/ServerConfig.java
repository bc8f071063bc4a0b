/*
 * Holds server-wide settings as plain fields, each tagged with a FieldAnnotation label, and info()
 * renders them all as label:value lines through reflection. The constructor is private, so
 * instances come only from inside the class or through reflection.
 */
package com.taldatec.net.socket;

import com.taldatec.logicserver.util.FieldAnnotation;

import java.lang.reflect.Field;

public class ServerConfig  {
 
    /**
     * Every field must carry FieldAnnotation as its first annotation, because info() reads
     * annotation index 0 as the label.
     */
    @FieldAnnotation(name = "是否接入erating平台")
    private boolean toErating = false;
    
    @FieldAnnotation(name = "区服serverId")
    private long serverId;
    
    @FieldAnnotation(name = "网关gatewayId")
    private long gatewayId;
    
    @FieldAnnotation(name = "游戏编号gameId")
    private int gameId;
    
    @FieldAnnotation(name = "服务器消息版本号")
    private int versionCode;

    @FieldAnnotation(name = "定时保存间隔(秒)")
    private int  saveDataPeriod;
    
    @FieldAnnotation(name = "计算机核数")
    private int  cpuCoreNum;
    
    @FieldAnnotation(name = "常驻内存可以存活的时常(秒)")
    private int  maxOffLineTime;
    
    @FieldAnnotation(name = "短柱内存离线时长(秒)")
    private int  maxTOfflineTime;
    
    @FieldAnnotation(name = "本渠道中允许int类型的ID的上限")
    private int  intIdMaxNum;
    
    @FieldAnnotation(name = "本渠道中允许long类型的ID的上限")
    private long  longIdMaxNum;
    
    @FieldAnnotation(name = "重载jar包路径")
    private String  reloadClassDir;
    
    @FieldAnnotation(name = "混服相关")
    private String authUserType;    
    
    /**私有构造*/
    private ServerConfig(){
    
    }

    public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}


	public int getIntIdMaxNum() {
		return intIdMaxNum;
	}

	public void setIntIdMaxNum(int intIdMaxNum) {
		this.intIdMaxNum = intIdMaxNum;
	}

	public long getLongIdMaxNum() {
		return longIdMaxNum;
	}

	public void setLongIdMaxNum(long longIdMaxNum) {
		this.longIdMaxNum = longIdMaxNum;
	}

	public boolean isToErating() {
		return toErating;
	}

	public void setToErating(boolean toErating) {
		this.toErating = toErating;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public long getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getMaxOffLineTime() {
		return maxOffLineTime;
	}

	public void setMaxOffLineTime(int maxOffLineTime) {
		this.maxOffLineTime = maxOffLineTime;
	}

	public int getCpuCoreNum() {
		return cpuCoreNum;
	}

	public void setCpuCoreNum(int cpuCoreNum) {
		this.cpuCoreNum = cpuCoreNum;
	}

	public int getSaveDataPeriod() {
		return saveDataPeriod;
	}


	public void setSaveDataPeriod(int saveDataPeriod) {
		this.saveDataPeriod = saveDataPeriod;
	}


	public int getMaxTOfflineTime() {
		return maxTOfflineTime;
	}


	public void setMaxTOfflineTime(int maxTOfflineTime) {
		this.maxTOfflineTime = maxTOfflineTime;
	}


	public String getReloadClassDir() {
		return reloadClassDir;
	}


	public void setReloadClassDir(String reloadClassDir) {
		this.reloadClassDir = reloadClassDir;
	}


	public String getAuthUserType() {
		return authUserType;
	}

	public void setAuthUserType(String authUserType) {
		this.authUserType = authUserType;
	}

	public String info(){
		
		// Output starts with a newline, then one label:value line per declared field; for example,
		// toErating at its default prints its label followed by :false.
		StringBuffer str=new StringBuffer("\n");		
		// getDeclaredFields returns fields in no guaranteed order, so the line order of the output
		// may differ from the source order.
		Field []fields=ServerConfig.class.getDeclaredFields();	
		for(Field f:fields ){
			try {
				// Private fields can be read here without setAccessible because the caller is
				// ServerConfig itself. A field with no annotations throws inside the try, its
				// stack trace is printed, it is left out of the output, and the loop continues.
				str.append(((FieldAnnotation) f.getAnnotations()[0]).name()).append(":").append(String.valueOf(f.get(this))).append("\n");
			} catch (Exception e) {
				e.printStackTrace();
			} 		
		}
		return str.toString();
	}


}
