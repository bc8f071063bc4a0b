package com.taldatec.http.gm;

/**
 * Result codes sent back to GM requests. SUCCESS is 1, and every error code is negative.
 */
public interface GmConstant {

	// ***** 公共错误
	int SUCCESS = 1; // 成功

	int E_ERROR = -1; // 公共错误

	int E_PDU_INVALID_PROTOCOL = -5; // 协议错误

	int E_PDU_INVALID_FIELD = -7; // 参数错误
	
	// ***** 逻辑模块错误
	
	int E_ACCOUNT_NOT_FOUND = -1201; // 账号不存在

	int E_ROLE_NOT_EXIST = -1252; // 角色不存在

	int E_ROLE_IS_ONLINE = -1255; // 角色在线

	int E_ROLE_IS_OFFLINE = -1256; // 角色不在线
	
	// ***** GS错误
	
	int GMERR_SYS_NET_ERROR = -300; // 网络错误
	int GMERR_SYS_CONNECT_TIMEOUT = -301; // 连接超时
	int GMERR_SYS_RECV_FROM_GS_TIMEOUT = -302; // 接收超时
	int GMERR_LOG_INTERFACE_DEF_FILE_ERROR = -600; // 接口定义文件错误
	int GMERR_LOG_NO_INTERFACE_DEF_FILE = -601; // 未找到接口定义文件
    int GMERR_LOG_SERVERIDEXISTED = -1001; // ServerID已存在
    int GMERR_GS_RESPONSE_INVALID = -316; //gs返回无效包
    int GMERR_REQUEST_PARAM_INVALID = -100; //http请求参数错误
    int GMERR_SYS_ERROR = -1700; //系统异常
    
}
