/*
 * Collects fully qualified class names by walking the file tree under the working directory. Loose
 * .class files are named from the path after their classes/ folder. Selected jars are opened and
 * their .class entries are named from the entry path. getAllClassName runs both walks and merges
 * the results into one set, so a class found twice appears once.
 */
package com.taldatec.net.util.logic;

import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

//文件工具类
public final class FileUtil
{

	/** 系统文件分割符 */
	private static final String FILE_SEPARATOR = "/";

	/** 包名分割符 */
	private static final String PACKAGE_SEPARATOR = ".";

	/** class文件扩展名 */
	private static final String CLASS_FILE_EXT = ".class";

	/** jar文件扩展名 */
	private static final String JAR_FILE_EXT = ".jar";

	private static final String APP_CLASS_END = "classes/";

	/**
	 * 获取所有的类名
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Set<String> getAllClassName() throws Exception
	{
		// Both scans start at the process working directory, not at the classpath.
		Set<String> classesNames = getClassesClassNames(new File("."), new HashSet<String>());
		Set<String> libNames = getLibClassesClassName(new File("."), new HashSet<String>()); 
		classesNames.addAll(libNames);
		
		return classesNames;
	}
	
	/**
	 * 获取自定义类
	 * 
	 * @param file
	 * @param list
	 * @return
	 */
	public static Set<String> getClassesClassNames(File file, Set<String> list)
	{
		File[] files = file.listFiles();
		if (files != null && files.length > 0)
		{
			for (File temp : files)
			{
				if (temp.isDirectory())
				{
					getClassesClassNames(temp, list);
				}
				else
				{
					if (temp.getName().endsWith(".class"))
					{
						String filePath = temp.getPath();
						// Backslashes become slashes so Windows paths are cut the same way as Unix
						// ones.
						filePath = filePath.replaceAll("\\\\", FILE_SEPARATOR);
						int begin = filePath.indexOf(APP_CLASS_END);
						int end = filePath.indexOf(CLASS_FILE_EXT);
						// For ./target/classes/com/a/B.class, the text after the first classes/
						// and up to .class is com/a/B, which becomes com.a.B.
						String targetName = filePath.substring(begin + APP_CLASS_END.length(), end);
						list.add(targetName.replaceAll(FILE_SEPARATOR, PACKAGE_SEPARATOR));
					}
				}

			}
		}
		return list;
	}

	/**
	 * 获取lib类
	 * 
	 * @param file
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public static Set<String> getLibClassesClassName(File file, Set<String> list) throws Exception
	{
		File[] files = file.listFiles();

		if (files != null && files.length > 0)
		{
			for (File temp : files)
			{
				// 如果是目录则递归扫描该目录下的文件
				if (temp.isDirectory())
				{
					getLibClassesClassName(temp, list);
				}
				else
				{
					// 只扫描文件名包含Net或Util的jar包,这里没有对文件内容做验证.
					String fileName = temp.getName();
					// The match is case-sensitive and checks only the file name, so a.jar is
					// skipped while NetCore.jar or MyUtil.jar is read.
					if ((fileName.endsWith(JAR_FILE_EXT ) && fileName.contains("Net")) 
							|| (fileName.endsWith(JAR_FILE_EXT ) && fileName.contains("Util")))
					{
						JarFile jar = new JarFile(temp);
						Set<String> tempSet = getClassNameFromJar(jar);
						list.addAll(tempSet);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获取jar包中所有类名
	 * 
	 * @param jarFile
	 * @return
	 * @throws Exception
	 */
	private static Set<String> getClassNameFromJar(JarFile jarFile) throws Exception
	{
		Enumeration<JarEntry> entries = jarFile.entries();

		// LinkedHashSet keeps entries in jar order and drops repeats.
		Set<String> classes = new LinkedHashSet<String>();

		while (entries.hasMoreElements())
		{
			JarEntry entry = entries.nextElement();
			String name = entry.getName();

			if (name.endsWith(CLASS_FILE_EXT))
			{
				int end = name.indexOf(CLASS_FILE_EXT);
				String tmpName = name.substring(0, end);

				// Entry com/a/B.class becomes com.a.B, since jar entry names use forward slashes.
				classes.add(tmpName.replace(FILE_SEPARATOR, PACKAGE_SEPARATOR));
			}
		}
		return classes;
	}
}
