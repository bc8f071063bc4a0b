/*
 * Converts objects to and from XML with XStream, both as strings and as files in directories taken
 * from the DataManager bean obtained through SpringContextHolder. toXmlFile builds its text with
 * objToXml and writes it under the Lua file path's Xml folder, while toObjFromXmlFile reads from
 * the XML file path. Failures are printed and absorbed, giving null or false.
 */
package com.taldatec.net.util.logic;

import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.SpringContextHolder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * xml工具类
 */
public class XmlTool {

	/**
	 * 对象转xml字符串
	 * @param rootObj 根对象
	 * @return
	 */
	public static String objToXml(Object rootObj) {
		XStream xstream = new XStream(new DomDriver("utf-8", new NoNameCoder()));
		// Annotations on the root class supply aliases, and NoNameCoder leaves names unescaped, so
		// underscores are not doubled.
		xstream.processAnnotations(rootObj.getClass());

		// A null alias for the class attribute keeps type hints out of the output.
		xstream.aliasSystemAttribute(null, "class");
		String xml = xstream.toXML(rootObj);
		// 去掉defaultValue标签,只保留其内容
		xml = xml.replaceAll("<defaultValue>", "");
		xml = xml.replaceAll("</defaultValue>", "");
		return xml;
	}

	/**
	 * xml字符串转对象
	 * @param xmlStr xml字符串
	 * @param rootClazz 根类
	 * @return
	 */
	public static <T> T xmlToObj(String xmlStr, Class<T> rootClazz) {
		T obj = null;
		try {
			XStream xstream = new XStream(new DomDriver());
			xstream.processAnnotations(rootClazz);
			obj = (T) xstream.fromXML(xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 生成xml文件
	 * @param obj 对象
	 * @param fileName 文件名
	 * @return
	 */
	public static boolean toXmlFile(Object obj, String fileName) {
		String strXml = objToXml(obj);

		File file = null;
		
		DataManager dataManager = SpringContextHolder.getBean("dataManager", DataManager.class);
		try {
			String dirPath = "";
			// Only an os.name of exactly Linux selects the slash; any other system gets a
			// backslash.
			if (System.getProperty("os.name").equals("Linux")) {
				dirPath = dataManager.getLuaFilePath() + "Xml/";
			} else {
				dirPath = dataManager.getLuaFilePath() + "Xml\\";
			}
			File dirFile = new File(dirPath);
			if(!dirFile.exists())
			{
				// mkdir makes only this last folder, so the Lua file path must already exist.
				dirFile.mkdir();
			}
			
			file = new File(dirPath + fileName);
			if (file.exists() == false) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// FileOutputStream truncates, so an existing file is overwritten.
		try(OutputStream ous = new FileOutputStream(file)) {
			// Bytes use UTF-8, matching the UTF-8 driver the XML was built with.
			ous.write(strXml.getBytes(StandardCharsets.UTF_8));
			ous.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * xml文件转对象
	 * @param fileName  xml文件名
	 * @param annotationRootClazz 根类
	 * @return
	 */
	public static <T> T toObjFromXmlFile(String fileName,
			Class<T> annotationRootClazz) {
		T	obj = null;
		String filePath = null;

		DataManager dataManager = SpringContextHolder.getBean("dataManager", DataManager.class);
		String xmlPath = dataManager.getXmlFilePath();
			
		try {
			filePath = xmlPath + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		File file = new File(filePath);
		// A missing file yields null before XStream is set up.
		if (file.exists() == false) {
			return null;
		}

		try (InputStream ins = new FileInputStream(new File(filePath))){
			XStream xstream = new XStream(new DomDriver());
			xstream.processAnnotations(annotationRootClazz);
			// XStream's security filter rejects unlisted types; this allows com.taldatec and every
			// subpackage.
			xstream.allowTypesByWildcard(new String[] {"com.taldatec.**"});
			obj = (T)xstream.fromXML(ins);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}
}
