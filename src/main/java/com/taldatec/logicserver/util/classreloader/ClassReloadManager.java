/*
 * Hot-loads patch classes from the configured reload directory. load() collects class names from
 * loose classes and jars, then builds a loader that takes those names from its own classes
 * directories and jars, and loads each one. If ClassExcuterImpl is among them, it is instantiated
 * and its excute() is called reflectively. reloadClass wraps any failure in a RuntimeException.
 */
package com.taldatec.logicserver.util.classreloader;

import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.FileUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 服务器class热更：从ServerConfig.reloadClassDir下的classes/目录和jar包（jar名含Net或Util，同FileUtil）用新的类加载器加载补丁类，
 * 补丁中带有ClassExcuterImpl时执行其excute()
 */
public class ClassReloadManager {
	static Logger logger = Logger.getLogger(ClassReloadManager.class);

	private static final ClassReloadManager instance = new ClassReloadManager();

	private ClassReloadManager() {
	}

	public static ClassReloadManager getInstance() {
		return instance;
	}

	/**
	 * 失败时抛出运行时异常，由调用方（DebugServer）记录重载失败
	 */
	public void reloadClass() {
		try {
			load();
		} catch (Exception e) {
			throw new RuntimeException("重载class失败", e);
		}
	}

	/**
	 * 每次都新建类加载器，补丁目录中的类优先于已加载的同名类
	 */
	private void load() throws Exception {
		File dir = new File(SpringContextHolder.getServerConfig().getReloadClassDir());
		// The merged name set decides both which classes are loaded and which names the loader
		// defines itself instead of delegating.
		Set<String> classNames = FileUtil.getClassesClassNames(dir, new HashSet<String>());
		classNames.addAll(FileUtil.getLibClassesClassName(dir, new HashSet<String>()));

		List<URL> urls = new ArrayList<URL>();
		addUrls(dir, urls);
		// try-with-resources closes the loader and its open jars. Each reload builds a new loader,
		// so the same class can be defined again on the next run.
		try (ReloadClassLoader loader = new ReloadClassLoader(urls.toArray(new URL[urls.size()]), classNames)) {
			for (String className : classNames) {
				loader.loadClass(className);
				logger.info("重载class：" + className);
			}
			String excuterName = ClassExcuterImpl.class.getName();
			if (classNames.contains(excuterName)) {
				// Loaded through the reload loader and invoked by reflection, so the patched
				// bytecode runs. A cast to the type from the server's own loader would throw
				// ClassCastException.
				Object excuter = loader.loadClass(excuterName).getDeclaredConstructor().newInstance();
				excuter.getClass().getMethod("excute").invoke(excuter);
			}
		}
		logger.info("重载class完成，共" + classNames.size() + "个：" + dir.getPath());
	}

	/**
	 * 类路径：名为classes的目录（类名取其后的路径，与FileUtil一致）和所有jar包
	 */
	private void addUrls(File file, List<URL> urls) throws Exception {
		// A classes directory becomes a class-path root, yet its subdirectories are still walked,
		// so nested jars are found too.
		if (file.isDirectory() && file.getName().equals("classes")) {
			urls.add(file.toURI().toURL());
		}
		File[] files = file.listFiles();
		// listFiles returns null for plain files and unreadable paths, which ends the recursion
		// there.
		if (files == null) {
			return;
		}
		for (File temp : files) {
			if (temp.isDirectory()) {
				addUrls(temp, urls);
			} else if (temp.getName().endsWith(".jar")) {
				urls.add(temp.toURI().toURL());
			}
		}
	}

	/**
	 * 补丁类自己加载（不委托父加载器），其余类照常委托
	 */
	private static class ReloadClassLoader extends URLClassLoader {
		private final Set<String> reloadNames;

		ReloadClassLoader(URL[] urls, Set<String> reloadNames) {
			// The server's own loader is the parent, so classes outside the patch set resolve as
			// before.
			super(urls, ClassReloadManager.class.getClassLoader());
			this.reloadNames = reloadNames;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Only patch names are defined by this loader itself, even when the parent already
			// holds a class of that name.
			if (!reloadNames.contains(name)) {
				return super.loadClass(name, resolve);
			}
			// Locking per name and checking findLoadedClass first stops this loader defining a
			// class twice, which would throw LinkageError.
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					c = findClass(name);
				}
				if (resolve) {
					resolveClass(c);
				}
				return c;
			}
		}
	}
}
