/*
 * Reads a server settings XML file into public static fields, then uses them to set the logic
 * server's open state and to run the chosen data reloads. loadDebugServerParam parses the file and
 * passes its root element to initParam, which overwrites every field and rebuilds reloadSet.
 * reload calls the loader first, so the open-time check and the reload loop see the values just
 * read. If loading fails, the fields keep their previous values. info walks the annotated fields
 * by reflection to build the text that is logged after each load.
 */
package com.taldatec.logicserver.util.debug;

import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.util.FieldAnnotation;
import com.taldatec.logicserver.util.gm.ReloadType;
import com.taldatec.net.socket.ServerStateEnume;
import com.taldatec.net.util.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务器开关
 */
public class DebugServer {
	private static final Logger logger = LoggerFactory.getLogger(DebugServer.class);
	/**服务器开放时间*/
	@FieldAnnotation(name = "服务器开放时间")
	public static String 	OPEN_TIME 					= "";
	/**客户端登录版本号*/
	@FieldAnnotation(name = "客户端登录最低版本号")
	public static String	CLIENT_MIN_VERSION_LOGIN		= "";
	/**客户端特殊逻辑处理版本号*/
	@FieldAnnotation(name = "客户端特殊逻辑处理最低版本号")
	public static String	CLIENT_MIN_VERSION_HANDLE	= "";
	/**是否开放GM*/
	@FieldAnnotation(name = "是否开放GM")
	public static boolean 	GM_OPEN 					= false;
	/** 消息详细信息打印开关*/
	@FieldAnnotation(name = "消息详细信息打印开关")
	public static boolean 	MESSAGE_LOG_DETAILED 		= false;
	
	@FieldAnnotation(name = "重载数据类型")
	/** 重载数据类型 */
	private static Set<ReloadType> reloadSet = new HashSet<>();
	
	/**
	 * The path is relative to the process working directory and the file is decoded as UTF-8; any
	 * parse or I/O failure is only logged, and initParam is then not called.
	 */
	public final static void loadDebugServerParam() {
		final String name = "reload/debug_server_params.xml";
		final SAXReader saxReader = new SAXReader();
		try {
			// 禁止加载外部实体和外部DTD
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final File file 				= new File(name);
			final InputStreamReader reader 	= new InputStreamReader(new FileInputStream(file), "UTF-8");
			final Document paramsXMLDoc 	= saxReader.read(reader);
			final Element root 				= paramsXMLDoc.getRootElement();
			initParam(root);
		} catch (Exception e) {
			logger.error("初始化服务器相关配置参数失败，错误信息：", e);
		}
	}
	
	private final static void initParam(Element paramElement) {
		if (paramElement == null) {
			logger.error("初始化服务器相关配置参数失败，请重试。");
			return ;
		}
		// elementText gives null for a missing child element, and String.valueOf then stores the
		// text "null" rather than a null reference.
		OPEN_TIME = String.valueOf(paramElement.elementText("open_time"));
		CLIENT_MIN_VERSION_LOGIN = String.valueOf(paramElement.elementText("client_min_version_login"));
		CLIENT_MIN_VERSION_HANDLE = String.valueOf(paramElement.elementText("client_min_version_handle"));
		// Boolean.valueOf is true only for text equal to "true" ignoring case, so "TRUE" gives
		// true while "1", empty or missing elements give false.
		GM_OPEN = Boolean.valueOf(paramElement.elementText("gm_open"));
		MESSAGE_LOG_DETAILED = Boolean.valueOf(paramElement.elementText("message_log_detailed"));
		
		// Clearing first means a reload option switched off in the file drops its type from the
		// set instead of lingering from the last load.
		reloadSet.clear();
		if (Boolean.valueOf(paramElement.elementText("reload_client_version"))) {
			reloadSet.add(ReloadType.ClientVersion);
		}
		if (Boolean.valueOf(paramElement.elementText("reload_client"))) {
			reloadSet.add(ReloadType.Client);
		}
		if (Boolean.valueOf(paramElement.elementText("reload_class"))) {
			reloadSet.add(ReloadType.Class);
		}
		if (Boolean.valueOf(paramElement.elementText("reload_gm_info"))) {
			reloadSet.add(ReloadType.GM);
		}
		if (Boolean.valueOf(paramElement.elementText("reload_word_filter"))) {
			reloadSet.add(ReloadType.FilterWord);
		}
		logger.error("==================================================    服务器开关配置    ==================================================");
		logger.error(info());
	}
	
	/** 重加载相关参数 */
	public final static void reload() {
		loadDebugServerParam();
		
		/** 服务器状态设置 */
		if (DateUtils.getDate(OPEN_TIME).after(new Date())) {
			LogicServer.setState(ServerStateEnume.NOT_OPEN);
		}else {
			LogicServer.setState(ServerStateEnume.RUNNING);
		}
		
		/** 数据重新加载 */
		if (reloadSet.size() > 0 ) {
			// Each type reloads inside its own try, so one failure is logged and the rest still
			// run; HashSet iteration gives no fixed order among the types.
			for (ReloadType type : reloadSet) {
				try {
					type.reload();
					logger.error(type.des + "-------------重新载入成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				} catch (Exception e) {
					logger.error(type.des + "-------------重新载入失败!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", e);
				}
			}
		}
	}
	
	/** 信息详情 */
	private static String info() {
		StringBuffer str = new StringBuffer("\n");
		final Field[] fields = DebugServer.class.getDeclaredFields();
		
		// The instance is only an argument to Field.get; for static fields its value is ignored.
		final DebugServer obj = new DebugServer();
		for (final Field f : fields) {
			if (f.getAnnotations().length > 0) {
				try {
					// Only fields carrying annotations are printed, and the first annotation is
					// cast to FieldAnnotation, giving lines such as "是否开放GM:false".
					str.append(((FieldAnnotation) f.getAnnotations()[0]).name()).append(":").append(String.valueOf(f.get(obj))).append("\n");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return str.toString();
	}
}
