/*
 * Starts the game server, then for both DAO configurations reads the dao XML to find each DAO
 * implementation class. It scans that class's Java source for statement ids passed as string
 * literals to insert, update, delete, queryForObject or queryForList. checkDao fills one bean of
 * the class those statements use most, then runs inserts, then selects, then the rest inside a
 * transaction that ends without commit. Failures are gathered per DAO and reported together in a
 * single fail.
 */
package com.taldatec.dao;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.mapping.statement.InsertStatement;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.SelectStatement;
import com.taldatec.dao.base.DaoConfig;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.support.GameServer;

/**
 * Every statement id that each DAO calls runs against the schema with a bean of its class, inside a transaction that is
 * rolled back: a row written is read back with the same values.
 */
class DatabaseStatementsTest {

	/**
	 * Captures the first string literal passed to a DAO call; ids built at run time are not
	 * matched.
	 */
	private static final Pattern CALL = Pattern.compile("\\b(?:insert|update|delete|queryForObject|queryForList)\\(\\s*\"(\\w+)\"");
	/**
	 * Each implementation class named in a dao XML.
	 */
	private static final Pattern DAO = Pattern.compile("implementation=\"([\\w.]+)\"");
	/**
	 * Inline parameter names written as #name# or #[].name# in statement text.
	 */
	private static final Pattern PARAM = Pattern.compile("#(?:\\[\\]\\.)?(\\w+)#");

	@Test
	void everyStatementEachDaoCallsRunsAndReadsBackWhatItWrote() throws Exception {
		GameServer.start();
		DaoConfig daoConfig = SpringContextHolder.getDaoConfig();
		assertNotNull(daoConfig.getServerDaoManager());
		assertNotNull(daoConfig.getLogServerDaoManager());
		List<String> failures = new ArrayList<String>();
		for (String daoXml : new String[] { DaoConfig.GAME_SERVER_DAO, DaoConfig.LOG_SERVER_DAO }) {
			String daoText = text(daoXml);
			Matcher cfg = Pattern.compile("SqlMapConfigResource\" value=\"([^\"]+)\"").matcher(daoText);
			assertTrue(cfg.find());
			// A separate iBATIS client built from the same SqlMapConfig as the DAO managers use.
			SqlMapClient client = SqlMapClientBuilder.buildSqlMapClient(Resources.getResourceAsReader(cfg.group(1)));
			Map<String, String> sql = statementTexts(text(cfg.group(1)));
			Matcher dao = DAO.matcher(daoText);
			// Restarts for each configuration; each DAO gets the next seed, so beans of different
			// DAOs hold different values.
			int seed = 0;
			while (dao.find()) {
				String daoClass = dao.group(1);
				// Path relative to the working directory, so the test must run one level below the
				// directory that holds src.
				String source = Files.readString(Path.of("../src/main/java/" + daoClass.replace('.', '/') + ".java"));
				List<String> ids = new ArrayList<String>();
				for (Matcher m = CALL.matcher(source); m.find();) {
					if (!ids.contains(m.group(1))) {
						ids.add(m.group(1));
					}
				}
				// A failing DAO is recorded and the loop goes on, so one run reports every DAO
				// that fails.
				try {
					checkDao((ExtendedSqlMapClient) client, ids, sql, ++seed);
				} catch (Throwable e) {
					failures.add(daoClass + ": " + e);
				}
			}
		}
		if (!failures.isEmpty()) {
			fail(failures.size() + " DAOs fail:\n" + String.join("\n", failures));
		}
	}

	private static String text(String resource) throws Exception {
		try (java.io.InputStream in = Resources.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private static Class<?> resultClass(MappedStatement ms) {
		// Statements without a result map give null and add no vote for the bean class.
		return ms.getResultMap() == null ? null : ms.getResultMap().getResultClass();
	}

	private static Map<String, String> statementTexts(String sqlMapConfig) throws Exception {
		Map<String, String> texts = new HashMap<String, String>();
		Matcher res = Pattern.compile("sqlMap resource=\"([^\"]+)\"").matcher(sqlMapConfig);
		// DOTALL lets a statement span lines, and \1 closes on the same tag type; a later file's
		// statement with the same id replaces an earlier one.
		Pattern statement = Pattern.compile("<(insert|select|update|delete)\\s+id=\"(\\w+)\"(.*?)</\\1>", Pattern.DOTALL);
		while (res.find()) {
			for (Matcher m = statement.matcher(text(res.group(1))); m.find();) {
				texts.put(m.group(2), m.group(3));
			}
		}
		return texts;
	}

	private static void checkDao(ExtendedSqlMapClient client, List<String> ids, Map<String, String> sql, int seed)
			throws Exception {
		List<MappedStatement> statements = new ArrayList<MappedStatement>();
		Map<Class<?>, Integer> beanClasses = new HashMap<Class<?>, Integer>();
		for (String id : ids) {
			MappedStatement ms = client.getMappedStatement(id);
			statements.add(ms);
			// Parameter and result classes from the project's own packages vote; the most frequent
			// one becomes the bean shared by every statement.
			for (Class<?> c : new Class<?>[] { ms.getParameterClass(), resultClass(ms) }) {
				if (c != null && c.getName().startsWith("com.taldatec")) {
					beanClasses.merge(c, 1, Integer::sum);
				}
			}
		}
		Class<?> beanClass = beanClasses.isEmpty() ? null
				: beanClasses.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
		Object bean = beanClass == null ? null : fill(newInstance(beanClass), seed);
		boolean inserted = false;
		boolean readBack = false;
		String differs = "";
		boolean readsBeans = false;
		client.startTransaction();
		try {
			// Pass 0 runs inserts, pass 1 selects and pass 2 everything else, so rows exist before
			// they are read and are read before updates or deletes change them.
			for (int pass = 0; pass < 3; pass++) {
				for (MappedStatement ms : statements) {
					boolean insert = ms instanceof InsertStatement;
					boolean select = ms instanceof SelectStatement;
					if (pass != (insert ? 0 : select ? 1 : 2)) {
						continue;
					}
					if (sql.get(ms.getId()).contains("$")) {
						// Table and column names filled in at run time: the ID generator runs it for every table it
						// serves when the server starts.
						continue;
					}
					Object param = param(ms, sql.get(ms.getId()), bean);
					if (insert) {
						client.insert(ms.getId(), param);
						// True only when a bean was built, since only then is there a row to
						// compare against.
						inserted = bean != null;
						if (bean instanceof BaseLogBean) {
							// Reads the generated key on the transaction's own connection, so the
							// bean's id matches the inserted row before it is compared.
							try (ResultSet rs = client.getCurrentConnection().createStatement().executeQuery("SELECT LAST_INSERT_ID()")) {
								rs.next();
								// some log beans stamp a new time when their id is set
								Date time = ((BaseLogBean) bean).getLogDateTime();
								((BaseLogBean) bean).setId(rs.getLong(1));
								((BaseLogBean) bean).setLogDateTime(time);
							}
						}
					} else if (select) {
						List<?> rows = client.queryForList(ms.getId(), param);
						// Only selects that return the bean's class are compared, and one matching
						// row is enough; differs keeps the last row's mismatch for the message.
						if (beanClass != null && beanClass.equals(resultClass(ms))) {
							readsBeans = true;
							for (Object row : rows) {
								differs = differences(bean, row);
								readBack |= differs.isEmpty();
							}
						}
					} else {
						client.update(ms.getId(), param);
					}
				}
			}
		} finally {
			// Ends without commit, so iBATIS rolls back and nothing written survives.
			client.endTransaction();
		}
		// A DAO that inserts no bean, or never selects its class, passes without a read-back
		// check.
		if (inserted && readsBeans && !readBack) {
			fail("no select read back the row written: " + bean.getClass().getSimpleName() + " differs in " + differs);
		}
	}

	private static Object param(MappedStatement ms, String text, Object bean) throws Exception {
		Class<?> type = ms.getParameterClass();
		List<String> names = new ArrayList<String>();
		for (Matcher m = PARAM.matcher(text == null ? "" : text); m.find();) {
			names.add(m.group(1));
		}
		if (type == null) {
			return null;
		}
		// List parameters get a one-element list holding the bean.
		if (List.class.isAssignableFrom(type)) {
			return new ArrayList<Object>(Arrays.asList(bean));
		}
		Map<String, Object> values = bean == null ? new HashMap<String, Object>() : properties(bean, false);
		// Map parameters get each named value from the bean, or extra's default when the bean has
		// no such property.
		if (Map.class.isAssignableFrom(type)) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (String name : names) {
				map.put(name, values.getOrDefault(name, extra(name)));
			}
			return map;
		}
		// Parameter types from the project's own packages take the filled bean itself.
		if (type.getName().startsWith("com.taldatec")) {
			return bean;
		}
		// Scalar parameters take the bean value of the first #name#, else extra's default,
		// narrowed when the type is Integer or Long; e.g. a long property of 9000101 passed as
		// Integer stays 9000101.
		Object value = names.isEmpty() ? null : values.get(names.get(0));
		if (value == null) {
			value = extra(names.isEmpty() ? "" : names.get(0));
		}
		return type == Integer.class ? Integer.valueOf(((Number) value).intValue())
				: type == Long.class ? Long.valueOf(((Number) value).longValue()) : value;
	}

	/** Values for keys that are no bean property: paging, time ranges and filters meaning "any". */
	private static Object extra(String name) {
		// Paging gets offSet 0 and a size of 100; any other name gives -1, or null when it ends in
		// time or Time.
		switch (name) {
		case "offSet":
			return 0;
		case "perPageCount":
		case "count":
		case "num":
		case "limit":
			return 100;
		default:
			return name.endsWith("time") || name.endsWith("Time") ? null : -1;
		}
	}

	/** A bean through its no-argument constructor, or the shortest other one with default arguments. */
	private static Object newInstance(Class<?> type) throws Exception {
		// Fewest parameters wins, so a no-argument constructor is chosen whenever one exists.
		java.lang.reflect.Constructor<?> c = Arrays.stream(type.getDeclaredConstructors())
				.min((x, y) -> x.getParameterCount() - y.getParameterCount()).get();
		Object[] args = new Object[c.getParameterCount()];
		for (int i = 0; i < args.length; i++) {
			Class<?> t = c.getParameterTypes()[i];
			// Array.get on a fresh primitive array returns that type's boxed zero, such as 0 for
			// int or 0.0 for double.
			args[i] = !t.isPrimitive() ? null : t == boolean.class ? Boolean.FALSE
					: java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0);
		}
		return c.newInstance(args);
	}

	private static Object fill(Object bean, int seed) throws Exception {
		int i = 0;
		for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			Method w = p.getWriteMethod();
			if (w == null || p.getReadMethod() == null) {
				continue;
			}
			Class<?> t = p.getPropertyType();
			// Worked: seed 1 and the first property (i = 1) give v = 1 + 8 % 100 = 9, a long of
			// 9000101 and a Date of 1700001001000 ms; each property gets its own value, so a
			// swapped column shows up as a difference.
			int v = 1 + (seed * 7 + ++i) % 100;
			Object value = t == long.class || t == Long.class ? Long.valueOf(9000000L + seed * 100 + i)
					: t == int.class || t == Integer.class ? Integer.valueOf(v)
					: t == short.class || t == Short.class ? Short.valueOf((short) v)
					: t == byte.class || t == Byte.class ? Byte.valueOf((byte) (v % 2))
					: t == float.class || t == Float.class ? Float.valueOf(v + 0.5f)
					: t == double.class || t == Double.class ? Double.valueOf(v + 0.5)
					: t == boolean.class || t == Boolean.class ? Boolean.TRUE
					: t == String.class ? "s" + seed + p.getName()
					: t == Date.class ? new Date((1700000000L + seed * 1000L + i) * 1000L)
					: t == byte[].class ? new byte[] { (byte) seed, (byte) i, 3 } : null;
			// Properties of other types keep what the constructor set.
			if (value != null) {
				w.invoke(bean, value);
			}
		}
		return bean;
	}

	private static Map<String, Object> properties(Object bean, boolean writable) throws Exception {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			// Read-write properties always count; read-only ones only when writable is false, so
			// differences compares just the values a row can set.
			if (p.getWriteMethod() != null && p.getReadMethod() != null) {
				values.put(p.getName(), p.getReadMethod().invoke(bean));
			} else if (p.getReadMethod() != null && !writable && p.getReadMethod().getParameterCount() == 0) {
				try {
					values.put(p.getName(), p.getReadMethod().invoke(bean));
				} catch (Exception e) {
					// a derived value that this bean cannot give: no column behind it
				}
			}
		}
		return values;
	}

	private static String differences(Object a, Object b) throws Exception {
		Map<String, Object> pb = properties(b, true);
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, Object> e : properties(a, true).entrySet()) {
			Object x = e.getValue();
			Object y = pb.get(e.getKey());
			// Byte arrays compare by content, all other values by equals.
			if (!(x instanceof byte[] ? Arrays.equals((byte[]) x, (byte[]) y) : Objects.equals(x, y))) {
				names.add(e.getKey());
			}
		}
		// Empty when every read-write property matches.
		return String.join(",", names);
	}
}
