/*
 * Reads every table of a database through JDBC metadata and writes source text for each one: a
 * bean class, an iBATIS SQL map, a DAO interface, a DAO implementation and a provider class. main
 * opens the connection, empties and recreates the output root, then calls generate. generate lists
 * the tables and, for each one, collects the column names, column class names and primary-key
 * names, passing these lists to the five gen methods in a fixed order. Each gen method derives its
 * type and folder names from getJavaName and getPathName, builds its text in one of two buffers
 * depending on whether the table name contains "log", and passes the text to genFile. genFile
 * writes the file into a subfolder of the output root named by getPathName.
 */
package com.taldatec.net.util.generate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateMain {

    /**
     * Set once by the constructor and read by generate; it stays null if loading the driver or
     * connecting throws, and generate then fails on its first metadata call.
     */
    private Connection connection = null;
    /**
     * Maps the class name that JDBC reports for a column to the type written into generated beans:
     * wrapper classes become primitives and all three date-time classes become java.util.Date. A
     * class missing from this map looks up as null, which string concatenation writes as the text
     * null.
     */
    public static Map<String, String> nameMap = new HashMap<String, String>();
    /**
     * Resolved against the working directory. main deletes this whole tree and recreates it on
     * every run, so anything already inside is lost.
     */
    private static final String rootPath = "../../../Test/generate";
    private static final String DATA_BASE_PATH = "jdbc:mysql://127.0.0.1:3306/s2_server_develop";
    private static final String ACCOUNT = "root";
    private static final String PASSWORD = "";


    static {
        nameMap.put("java.lang.Byte", "byte");
        nameMap.put("java.lang.Long", "long");
        nameMap.put("java.lang.Integer", "int");
        nameMap.put("java.lang.Float", "float");
        nameMap.put("java.lang.Double", "double");
        nameMap.put("java.lang.String", "String");
        nameMap.put("java.sql.Timestamp", "java.util.Date");
        nameMap.put("java.time.LocalDateTime", "java.util.Date");
        nameMap.put("java.sql.Date", "java.util.Date");
        nameMap.put("java.math.BigDecimal", "java.math.BigDecimal");
        nameMap.put("java.lang.Boolean", "boolean");
        // "[B" is the JVM's class name for byte[], which drivers report for binary columns.
        nameMap.put("[B", "byte[]");
    }

    /**
     * Loads the driver class by name, then opens the connection. Any exception is only printed, so
     * the object is still built and the failure shows up later, in generate.
     */
    public GenerateMain(String url, String account, String password) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection(url, account, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the folder name, which is also the last package segment. The two fixed tables map to
     * role and user. Otherwise the name is split on "_role_" if it contains that, else on "_log_",
     * and underscores are dropped from the last piece. Examples: t_role_bag_item gives bagitem,
     * and t_log_item_buy gives itembuy. A table containing neither marker is not split, so
     * t_config_x gives tconfigx.
     */
    private String getPathName(String tableName) {
        if(tableName.equals("t_game_role")){
            return "role";
        }
        if(tableName.equals("t_game_user")){
            return "user";
        }
        String[] temp;
        if(tableName.contains("_role_")){
            temp = tableName.split("_role_");
        }
        else{
            temp = tableName.split("_log_");
        }
        // Taking the last element means that, when the marker appears more than once, only the
        // text after its last occurrence is used.
        String temp1 = temp[temp.length-1];
        String temp2[] = temp1.split("_");
        String name = "";
        for (String temp3 : temp2) {
            name += temp3;
        }
        return name;
    }

    /**
     * Uses the same split as getPathName, so the type name and the folder name come from the same
     * piece of the table name. Here each underscore-separated part is capitalized and Bean is
     * appended; for example, t_role_bag_item gives BagItemBean.
     */
    private String getJavaName(String tableName) {
        if(tableName.equals("t_game_role")){
            return "RoleBean";
        }
        if(tableName.equals("t_game_user")){
            return "UserBean";
        }
        String[] temp;
        if(tableName.contains("_role_")){
            temp = tableName.split("_role_");
        }
        else{
            temp = tableName.split("_log_");
        }
        String temp1 = temp[temp.length-1];
        String temp2[] = temp1.split("_");
        String name = "";
        for (String temp3 : temp2) {
            // toUpperCase takes substring(0,1), so an empty part, such as one produced by two
            // adjacent underscores, throws StringIndexOutOfBoundsException here.
            name += toUpperCase(temp3);
        }
        return name+"Bean";
    }

    /**
     * Collects all table names first, then handles the tables one at a time. For each table it
     * runs a query, reads column and key metadata, and calls all five generators with
     * index-aligned lists.
     */
    private void generate() throws SQLException, IOException {
        List<String> tableNameList = new ArrayList();
        // A null catalog, schema and name pattern, together with the type TABLE, asks for every
        // base table the connection can see; views are not included.
        ResultSet tablesResults = connection.getMetaData().getTables(null, null, null, new String[]{"TABLE"});
        // 保存表名
        while (tablesResults.next()) {
            // Column 3 of the getTables result is TABLE_NAME in JDBC. The names are copied into a
            // list before any per-table query runs on the same connection.
            tableNameList.add(tablesResults.getString(3));
        }
        // 迭代所有表
        for (String tableName : tableNameList) {
            List<String> fieldNameList = new ArrayList();
            List<String> fieldClassNameList = new ArrayList();
            List<String> primaryNameList = new ArrayList();
            // The query is run only to get its result-set metadata; no rows are read. The table
            // name is inserted into the SQL text without quoting.
            String sql = "select * from " + tableName;
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            int columnCount = resultSetMetaData.getColumnCount();
            // 保存该表的所有字段名称，字段类型
            for (int i = 0; i < columnCount; i++) {
                fieldNameList.add(resultSetMetaData.getColumnName(i + 1));
                fieldClassNameList.add(resultSetMetaData.getColumnClassName(i + 1));
            }
            DatabaseMetaData databaseMetaData = connection.getMetaData();
            // Column 4 of the getPrimaryKeys result is COLUMN_NAME. The number of keys collected
            // here decides, in each generator, whether the select returns one bean or a list.
            ResultSet pkResult = databaseMetaData.getPrimaryKeys(null, null, tableName);
            // 保存该表的主键
            while (pkResult.next()) {
                primaryNameList.add((String) pkResult.getObject(4));
            }
            // The five calls do not depend on each other's output. Each one writes its own file
            // into the same folder for this table.
            genBeanContent(tableName, fieldNameList, fieldClassNameList);
            genXmlContent(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genIDao(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genDaoImpl(tableName, fieldNameList, fieldClassNameList, primaryNameList);
            genProvider(tableName, fieldNameList, fieldClassNameList, primaryNameList);
        }
    }

    /**
     * Writes <JavaName>.java with one private field per column, then one getter and setter pair
     * per column, in column order. Log tables get package ...dao.sql.log.<path> and extend
     * BaseLogBean; other tables get ...dao.sql.logic.<path> and extend BaseBean.
     */
    public void genBeanContent(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList) {
        String javaName = getJavaName(tableName);
        String pathName = getPathName(tableName);
        String fileName = javaName + ".java";
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        // Pattern used by every generator: text common to both variants goes through stringBuffer,
        // and variant-only text goes straight to logBuffer or workBuffer. Only stringBuffer is
        // written, so text appended to the other buffer is discarded. A table counts as a log
        // table if "log" appears anywhere in its name.
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log."+pathName+";"+ "\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic."+pathName+";"+ "\r\n\n");
        logBuffer.append("import com.taldatec.dao.BaseLogBean;" + "\r\n\n");
        workBuffer.append("import com.taldatec.dao.BaseBean;" + "\r\n\n");
        logBuffer.append("public class " + javaName +" extends BaseLogBean {"+"\r\n\n");
        workBuffer.append("public class " + javaName +" extends BaseBean {"+"\r\n\n");
        for(int i=0;i<filedNameList.size();i++){
            // For a column roleId with class java.lang.Long, this produces "    private long
            // roleId;".
            stringBuffer.append("    private " + nameMap.get(sqlFieldClassNameList.get(i)) + " " + filedNameList.get(i) + ";" + "\r\n");
        }
        stringBuffer.append("\n");
        for(int i=0;i<filedNameList.size();i++){
            // Only the first letter is raised, so roleId gives getRoleId and setRoleId, and the
            // rest of the column name is kept as is.
            stringBuffer.append("    public " + nameMap.get(sqlFieldClassNameList.get(i)) + " get" + toUpperCase(filedNameList.get(i)) + "() {" + "\r\n");
            stringBuffer.append("        return " +  filedNameList.get(i) + ";" + "\r\n");
            stringBuffer.append("    }"+"\r\n\n");
            stringBuffer.append("    public void set" + toUpperCase(filedNameList.get(i)) + "(" + nameMap.get(sqlFieldClassNameList.get(i)) + " " +  filedNameList.get(i) + ") {" + "\r\n");
            stringBuffer.append("        this." +  filedNameList.get(i) + " = " + filedNameList.get(i) + ";" + "\r\n");
            stringBuffer.append("    }"+"\r\n\n");
        }
        stringBuffer.append("}");
        String content = stringBuffer.toString();
        try {
            genFile(pathName,fileName,content);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes <path>.xml as an iBATIS sqlMap whose namespace is the bean name. It declares a type
     * alias equal to the bean name with a lowered first letter, pointing at the bean's full class
     * name in the log or logic package.
     */
    public void genXmlContent(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        // For example, BagItemBean gives bagItemBean. This name serves as the alias here and as
        // the parameter name in the generated DAO code.
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String fileName = pathName + ".xml";
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "\r\n\n");
        stringBuffer.append("<!DOCTYPE sqlMap PUBLIC \"-//ibatis.apache.org//DTD SQL Map 2.0//EN\" \"http://ibatis.apache.org/dtd/sql-map-2.dtd\">" + "\r\n\n");
        stringBuffer.append("<sqlMap namespace=\"" + javaName + "\">" + "\r\n\n");
        logBuffer.append("    <typeAlias alias=\"" + lowerJavaName + "\" type=\"com.taldatec.dao.sql.log."+pathName+"." + javaName + "\" />" + "\r\n\n");
        workBuffer.append("    <typeAlias alias=\"" + lowerJavaName + "\" type=\"com.taldatec.dao.sql.logic."+pathName+"." + javaName + "\" />" + "\r\n\n");
        String logField = "";
        String logValue = "";
        String commaStr = "";
        String wellStr = "";
        String setWellStr = "";
        String asStr = "";
        // Builds every column fragment in one pass, adding a separator after each column except
        // the last. For columns id, roleId, count this gives commaStr "id, roleId, count", wellStr
        // "#id#, #roleId#, #count#" and asStr "id AS id, roleId AS roleId, count AS count".
        // logField and logValue skip a column named id, giving "roleId, count" and "#[].roleId#,
        // #[].count#".
        for (int i = 0; i < filedNameList.size(); i++) {
            if(i==filedNameList.size()-1){
                commaStr += filedNameList.get(i);
                wellStr+="#" + filedNameList.get(i) +"#";
                setWellStr += filedNameList.get(i) + " = #" + filedNameList.get(i) +"#";
                asStr += filedNameList.get(i) + " AS " + filedNameList.get(i);
                if(!filedNameList.get(i).equals("id")){
                    logField += filedNameList.get(i);
                    // "#[].name#" is iBATIS syntax for a property of the current element inside an
                    // iterate block, so each list element fills one VALUES tuple.
                    logValue += "#[]."+filedNameList.get(i)+"#";
                }
            }
            else{
                commaStr += filedNameList.get(i) +", ";
                wellStr+="#" + filedNameList.get(i) +"#, ";
                setWellStr += filedNameList.get(i) + " = #" + filedNameList.get(i) +"#, ";
                asStr += filedNameList.get(i) + " AS " + filedNameList.get(i) + ", ";
                if(!filedNameList.get(i).equals("id")){
                    logField += filedNameList.get(i) + ", ";
                    logValue += "#[]."+filedNameList.get(i)+"#, ";
                }
            }
        }

        String updateOrDeleteWhereStr = "";
        // Joins the primary keys with AND. For keys roleId and itemId this gives "roleId =
        // #roleId# AND itemId = #itemId#"; a table with no key leaves the string empty.
        for (int i = 0; i < primaryNameList.size(); i++) {
            if(i==primaryNameList.size()-1){
                updateOrDeleteWhereStr += primaryNameList.get(i)+" = #"+primaryNameList.get(i)+"#";
            }
            else{
                updateOrDeleteWhereStr += primaryNameList.get(i)+" = #"+primaryNameList.get(i)+"# AND ";
            }
        }
        String selectWhereStr;
        // The select condition depends only on the log/non-log choice, not on the primary keys:
        // log tables select by id and all other tables by roleId.
        if(tableName.contains("log")){
            selectWhereStr = "id=#id#";
        }
        else{
            selectWhereStr = "roleId=#roleId#";
        }
        // More than one key gives a List suffix, so BagItemBean with two keys gives
        // getBagItemBeanList. genIDao, genDaoImpl and genProvider repeat this rule, so their
        // method names match this statement id.
        String selectNameStr = primaryNameList.size()>1? "get" + javaName+"List" : "get" + javaName;
        // Non-log tables get a single-row insert, plus an update and a delete keyed on the primary
        // keys. Log tables get only the batched insert below.
        workBuffer.append("    <insert id=\"add" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        workBuffer.append("        INSERT INTO" + "\r\n");
        workBuffer.append("        " + tableName + "\r\n");
        workBuffer.append("        (" + commaStr + ")" + "\r\n");
        workBuffer.append("        VALUES" + "\r\n");
        workBuffer.append("        (" + wellStr + ")" + "\r\n");
        workBuffer.append("    </insert>" + "\r\n\n");

        // The log insert takes a java.util.List. iterate joins one tuple per element with commas,
        // so a single call issues one multi-row INSERT.
        logBuffer.append("    <insert id=\"add" + javaName + "\" parameterClass=\"java.util.List\">" + "\r\n");
        logBuffer.append("        <![CDATA[" + "\r\n");
        logBuffer.append("        insert into "+tableName+"("+logField+")values" + "\r\n");
        logBuffer.append("        ]]>"+"\r\n");
        logBuffer.append("        <iterate conjunction=\",\">"+"\r\n");
        logBuffer.append("        <![CDATA[" + "\r\n");
        logBuffer.append("        ("+logValue+")" + "\r\n");
        logBuffer.append("        ]]>"+"\r\n");
        logBuffer.append("        </iterate>"+"\r\n");
        logBuffer.append("    </insert>" + "\r\n\n");

        workBuffer.append("    <update id=\"update" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        workBuffer.append("        UPDATE" + "\r\n");
        workBuffer.append("        " + tableName + "\r\n");
        workBuffer.append("        SET " + setWellStr + "\r\n");
        workBuffer.append("        WHERE" + "\r\n");
        workBuffer.append("        " + updateOrDeleteWhereStr + "\r\n");
        workBuffer.append("    </update>" + "\r\n\n");

        workBuffer.append("    <delete id=\"delete" + javaName + "\" parameterClass=\"" + lowerJavaName + "\">" + "\r\n");
        workBuffer.append("        DELETE FROM" + "\r\n");
        workBuffer.append("        " + tableName + " WHERE " + updateOrDeleteWhereStr + "\r\n");
        workBuffer.append("    </delete>" + "\r\n\n");

        // The parameter class is long, which matches the long id or roleId argument of the
        // generated DAO select methods.
        stringBuffer.append("    <select id=\"" + selectNameStr + "\" parameterClass=\"long\" resultClass=\"" + lowerJavaName + "\">" + "\r\n");
        stringBuffer.append("        <![CDATA[" + "\r\n");
        stringBuffer.append("        SELECT " + asStr + "\r\n");
        stringBuffer.append("        FROM " + " " + "\r\n");
        stringBuffer.append("        " + tableName + "\r\n");
        stringBuffer.append("        WHERE" + "\r\n");
        stringBuffer.append("        " + selectWhereStr + "\r\n");
        stringBuffer.append("        ]]>" + "\r\n");
        stringBuffer.append("    </select>" + "\r\n\n");
        stringBuffer.append("</sqlMap>");

        String content = stringBuffer.toString();
        try {
            genFile(pathName,fileName,content);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes I<Name>Dao.java, where the name is the bean name with Bean replaced by Dao;
     * BagItemBean gives IBagItemDao.java. String.replace changes every occurrence of Bean, not
     * only the suffix.
     */
    public void genIDao(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean","Dao");
        String fileName = "I" + daoName + ".java";
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log."+pathName+";"+ "\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic."+pathName+";"+ "\r\n\n");
        logBuffer.append("import com.taldatec.dao.BaseLogBean;"+"\r\n");
        stringBuffer.append("import java.util.List;"+"\r\n\n\n");
        stringBuffer.append("public interface I" + daoName + " {" + "\r\n\n");

        // The log DAO's add method takes a whole list of BaseLogBean, which pairs with the
        // iterate-based insert in the SQL map.
        logBuffer.append("    void add" + javaName +"(List<BaseLogBean> baseLogBean);" + "\r\n\n");

        workBuffer.append("    void add" + javaName +"("+javaName+" "+lowerJavaName+");" + "\r\n\n");
        workBuffer.append("    int update" + javaName +"("+javaName+" "+lowerJavaName+");" + "\r\n\n");
        workBuffer.append("    int delete" + javaName +"("+javaName+" "+lowerJavaName+");" + "\r\n\n");

        String selectNameStr = primaryNameList.size()>1? "get" + javaName+"List" : "get" + javaName;
        // Uses the same key-count rule as the select name: more than one key returns List<Bean>,
        // otherwise a single bean.
        String selectReturnStr = primaryNameList.size()>1? "List<"+javaName+">" : javaName;
        logBuffer.append("    "+selectReturnStr+" "+selectNameStr+"(long id);" + "\r\n");
        workBuffer.append("    "+selectReturnStr+" "+selectNameStr+"(long roleId);" + "\r\n");
        stringBuffer.append("}");

        String content = stringBuffer.toString();
        try {
            genFile(pathName,fileName,content);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes <Name>Dao.java, which extends BaseSqlMapDao and implements the interface from
     * genIDao. Each method passes a statement id built as verb plus bean name, the same string
     * genXmlContent uses as the statement id, so both generators must change together.
     */
    public void genDaoImpl(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList, List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean","Dao");
        String fileName = daoName + ".java";
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log."+pathName+";"+ "\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic."+pathName+";"+ "\r\n\n");
        logBuffer.append("import com.taldatec.dao.BaseLogBean;"+"\r\n");
        stringBuffer.append("import com.ibatis.dao.client.DaoManager;"+"\r\n");
        stringBuffer.append("import com.taldatec.dao.base.BaseSqlMapDao;"+"\r\n");
        stringBuffer.append("import java.util.List;"+"\r\n\n\n");
        stringBuffer.append("public class " + daoName + " extends BaseSqlMapDao implements I" + daoName + " {" + "\r\n\n");
        stringBuffer.append("    public " + daoName + "(DaoManager daoManager) {" + "\r\n");
        stringBuffer.append("        super(daoManager);" + "\r\n\n");
        stringBuffer.append("    }" + "\r\n\n");

        workBuffer.append("    @Override" + "\r\n");
        workBuffer.append("    public void add" + javaName +"("+javaName+" "+lowerJavaName+") {" + "\r\n");
        workBuffer.append("        insert(\"add" + javaName + "\", "+ lowerJavaName +");" + "\r\n");
        workBuffer.append("    }" + "\r\n\n");

        logBuffer.append("    @Override" + "\r\n");
        logBuffer.append("    public void add" + javaName +"(List<BaseLogBean> baseLogBean) {" + "\r\n");
        logBuffer.append("    insert(\"add" + javaName + "\", baseLogBean);" + "\r\n");
        logBuffer.append("    }" + "\r\n\n");

        workBuffer.append("    @Override" + "\r\n");
        workBuffer.append("    public int update" + javaName +"("+javaName+" "+lowerJavaName+") {" + "\r\n");
        workBuffer.append("    return update(\"update" + javaName + "\", "+ lowerJavaName +");" + "\r\n");
        workBuffer.append("    }" + "\r\n\n");

        workBuffer.append("    @Override" + "\r\n");
        workBuffer.append("    public int delete" + javaName +"("+javaName+" "+lowerJavaName+") {" + "\r\n");
        workBuffer.append("    return delete(\"delete" + javaName + "\", "+ lowerJavaName +");" + "\r\n");
        workBuffer.append("    }" + "\r\n\n");

        String selectNameStr = primaryNameList.size()>1? "get" + javaName+"List" : "get" + javaName;
        String selectReturnStr = primaryNameList.size()>1? "List<"+javaName+">" : javaName;
        // Includes a cast written before the call. With two keys this gives
        // "(List<BagItemBean>)queryForList"; otherwise it gives "(BagItemBean)queryForObject".
        String queryName = primaryNameList.size()>1? "("+selectReturnStr+")" +"queryForList": "("+selectReturnStr+")" +"queryForObject";

        // The @Override line and the closing brace are shared. Only the method header and return
        // line differ: the log variant passes id and the work variant passes roleId.
        stringBuffer.append("    @Override" + "\r\n");
        logBuffer.append("    public "+selectReturnStr+" "+selectNameStr+"(long id) {" + "\r\n");
        logBuffer.append("    return "+queryName+"(\""+selectNameStr+"\", id);" + "\r\n");

        workBuffer.append("    public "+selectReturnStr+" "+selectNameStr+"(long roleId) {" + "\r\n");
        workBuffer.append("    return "+queryName+"(\""+selectNameStr+"\", roleId);" + "\r\n");
        stringBuffer.append("    }" + "\r\n\n");
        stringBuffer.append("}");

        String content = stringBuffer.toString();
        try {
            genFile(pathName,fileName,content);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes <Name>Provider.java: a singleton created on the first getInstance call, with a logger
     * and a DAO fetched from SpringContextHolder's DAO config. Work providers use the server DAO
     * manager. Log providers use the log-server DAO manager, implement ILogProvider and batch
     * their beans.
     */
    public void genProvider(String tableName, List<String> filedNameList, List<String> sqlFieldClassNameList,List<String> primaryNameList) {
        String javaName = getJavaName(tableName);
        String lowerJavaName = toLowerCase(javaName);
        String pathName = getPathName(tableName);
        String daoName = javaName.replace("Bean", "Dao");
        String providerName = javaName.replace("Bean", "Provider");
        String fileName = providerName + ".java";
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer logBuffer = new StringBuffer();
        StringBuffer stringBuffer = tableName.contains("log") ? logBuffer : workBuffer;

        logBuffer.append("package com.taldatec.dao.sql.log."+pathName+";"+ "\r\n\n");
        workBuffer.append("package com.taldatec.dao.sql.logic."+pathName+";"+ "\r\n\n");
        stringBuffer.append("import com.taldatec.dao.BaseDataProvider;"+"\r\n");
        stringBuffer.append("import com.taldatec.dao.BasePojo;"+"\r\n");
        stringBuffer.append("import com.taldatec.dao.OperateType;"+"\r\n");
        stringBuffer.append("import com.taldatec.net.util.SpringContextHolder;"+"\r\n");
        stringBuffer.append("import org.apache.log4j.Logger;"+"\r\n");

        logBuffer.append("import com.taldatec.net.execution.Task;"+"\r\n");
        logBuffer.append("import com.taldatec.net.ApplicationContext;"+"\r\n");
        logBuffer.append("import com.taldatec.dao.BaseLogBean;"+"\r\n");
        logBuffer.append("import com.taldatec.dao.sql.log.ILogProvider;"+"\r\n");

        stringBuffer.append("import java.util.Collection;"+"\r\n");
        stringBuffer.append("import java.util.Iterator;"+"\r\n");
        stringBuffer.append("import java.util.ArrayList;"+"\r\n");
        stringBuffer.append("import com.taldatec.data.constant.ConstantDefData;"+"\r\n");

        stringBuffer.append("import java.util.List;"+"\r\n\n\n");
        workBuffer.append("public class " + providerName + " extends BaseDataProvider {" + "\r\n\n");
        logBuffer.append("public class " + providerName + " extends BaseDataProvider implements ILogProvider{" + "\r\n\n");
        // The private constructor leaves the generated getInstance method as the only way to
        // create the provider.
        stringBuffer.append("    private " + providerName + "() {}" + "\r\n\n");
        stringBuffer.append("    private static " + providerName + " instance;" + "\r\n\n");
        stringBuffer.append("    public static " + providerName + " getInstance() {" + "\r\n");
        stringBuffer.append("        if (instance == null) {" + "\r\n");
        stringBuffer.append("            instance = new " + providerName + "();" + "\r\n");
        stringBuffer.append("        }" + "\r\n");
        stringBuffer.append("        return instance;" + "\r\n");
        stringBuffer.append("    }" + "\r\n\n");
        stringBuffer.append("    private Logger logger = Logger.getLogger("+providerName+".class);" + "\r\n");

        logBuffer.append("    List<BaseLogBean> beanDeque = new ArrayList<>();\r\n");
        logBuffer.append("    private I" + daoName + " dao = (I" + daoName +") SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(I"+daoName+".class);" + "\r\n\n");
        workBuffer.append("    private I" + daoName + " dao = (I" + daoName +") SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(I"+daoName+".class);" + "\r\n\n");

        stringBuffer.append("    @Override" + "\r\n");
        // The savePojo header and closing brace are shared, but the body goes only into
        // workBuffer, so a log provider's savePojo is empty. The work body casts pojo.getBean() to
        // the bean and calls add, update or delete according to its operator type; any other type
        // matches no case and does nothing.
        stringBuffer.append("    public void savePojo(BasePojo pojo) {" + "\r\n");
        workBuffer.append("        if (pojo == null) {"+"\r\n");
        workBuffer.append("           return;"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        workBuffer.append("        try {"+"\r\n");
        workBuffer.append("            "+javaName+" "+lowerJavaName+" = ("+javaName+") pojo.getBean();"+"\r\n");
        workBuffer.append("            OperateType curType = "+lowerJavaName+".getOperatorType();"+"\r\n");
        workBuffer.append("            switch (curType) {"+"\r\n");
        workBuffer.append("                case ADD:"+"\r\n");
        workBuffer.append("                    add"+javaName+"("+lowerJavaName+")"+";"+"\r\n");
        workBuffer.append("                    break;"+"\r\n");
        workBuffer.append("                case UPDATE:"+"\r\n");
        workBuffer.append("                    update"+javaName+"("+lowerJavaName+")"+";"+"\r\n");
        workBuffer.append("                    break;"+"\r\n");
        workBuffer.append("                case DELETE:"+"\r\n");
        workBuffer.append("                    delete"+javaName+"("+lowerJavaName+")"+";"+"\r\n");
        workBuffer.append("                    break;"+"\r\n");
        workBuffer.append("            }"+"\r\n");
        workBuffer.append("       } catch (Exception e) {"+"\r\n");
        workBuffer.append("          logger.error(\"【save"+javaName+"(\" + pojo.toString() + \")】【"+tableName+"】保存时抛出异常，异常信息：\" + e.getMessage(), e);"+"\r\n");
        workBuffer.append("       }"+"\r\n");
        stringBuffer.append("   }" + "\r\n\n");

        stringBuffer.append("    @Override" + "\r\n");
        // As with savePojo, the body goes only to work tables; the log variant of savePojos has an
        // empty body.
        stringBuffer.append("    public void savePojos(Collection<? extends BasePojo> pojoList) {" + "\r\n");
        workBuffer.append("        if (pojoList == null || pojoList.size() == 0) {"+"\r\n");
        workBuffer.append("            return;"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        workBuffer.append("         Iterator it = pojoList.iterator();"+"\r\n");
        workBuffer.append("        while (it.hasNext()) {"+"\r\n");
        workBuffer.append("            BasePojo pojo = (BasePojo) it.next();"+"\r\n");
        // In the generated code, the operator type is read before savePojo runs, because savePojo
        // resets it to NONE. Rows that were deleted are then removed from the caller's collection.
        workBuffer.append("            OperateType curType = (("+javaName+") pojo.getBean()).getOperatorType();"+"\r\n");
        workBuffer.append("            savePojo(pojo);"+"\r\n");
        workBuffer.append("            if (curType == OperateType.DELETE) {"+"\r\n");
        workBuffer.append("                it.remove();"+"\r\n");
        workBuffer.append("            }"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        stringBuffer.append("    }" + "\r\n\n");

        // The generated addLogBean queues one bean under the provider's lock. When the queue
        // reaches ConstantDefData.BATCH_SQL_SIZE exactly, it copies the queue, clears it, and
        // submits a task that inserts the copy. The copy lets new beans collect while the task
        // runs. With a size of 100, the 100th call triggers the insert.
        logBuffer.append("    public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {"+"\r\n");
        logBuffer.append("        final List<BaseLogBean> temp;"+"\r\n");
        logBuffer.append("        beanDeque.add(baseLogBean);"+"\r\n");
        logBuffer.append("        if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {"+"\r\n");
        logBuffer.append("            temp = new ArrayList<>(beanDeque);"+"\r\n");
        logBuffer.append("            beanDeque.clear();"+"\r\n");
        logBuffer.append("            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {"+"\r\n");
        logBuffer.append("                @Override"+"\r\n");
        logBuffer.append("                protected void taskContent() throws Exception {"+"\r\n");
        logBuffer.append("                    dao.add"+javaName+"(temp);"+"\r\n");
        logBuffer.append("                }"+"\r\n");
        logBuffer.append("            }.getIn();"+"\r\n");
        logBuffer.append("         }"+"\r\n");
        logBuffer.append("         return true;"+"\r\n");
        logBuffer.append("    }"+"\r\n\n\n");


        // The generated checkLeft flushes a partial batch the same way addLogBean flushes a full
        // one, and does nothing when the queue is empty.
        logBuffer.append("    public synchronized void checkLeft() {"+"\r\n");
        logBuffer.append("        final List<BaseLogBean> temp;"+"\r\n");
        logBuffer.append("        if (beanDeque.size() > 0) {"+"\r\n");
        logBuffer.append("            temp = new ArrayList<>(beanDeque);"+"\r\n");
        logBuffer.append("             beanDeque.clear();"+"\r\n");
        logBuffer.append("            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {"+"\r\n");
        logBuffer.append("                @Override"+"\r\n");
        logBuffer.append("                protected void taskContent() throws Exception {"+"\r\n");
        logBuffer.append("                    dao.add"+javaName+"(temp);"+"\r\n");
        logBuffer.append("                }"+"\r\n");
        logBuffer.append("            }.getIn();"+"\r\n");
        logBuffer.append("         }"+"\r\n");
        logBuffer.append("    }"+"\r\n\n\n");

        // Each generated add, update and delete wrapper returns true after the DAO call succeeds,
        // or false after logging the exception. Either way the finally block resets the bean's
        // operator type to NONE.
        workBuffer.append("    public boolean add" + javaName +"("+javaName+" "+lowerJavaName+") {"+"\r\n");
        workBuffer.append("        try { "+"\r\n");
        workBuffer.append("            dao.add"+javaName+"("+lowerJavaName+");"+"\r\n");
        workBuffer.append("            return true;"+"\r\n");
        workBuffer.append("        } catch (Exception e) {"+"\r\n");
        workBuffer.append("            logger.error(\"【add"+javaName+"(\" + "+lowerJavaName+".toString() + \")】【"+tableName+"】异常信息：\" + e.getMessage(), e);"+"\r\n");
        workBuffer.append("        }finally{"+"\r\n");
        workBuffer.append("            "+lowerJavaName+".setOperatorType(OperateType.NONE);"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        workBuffer.append("        return false;"+"\r\n");
        workBuffer.append("    }" + "\r\n\n");

        workBuffer.append("    public boolean update" + javaName +"("+javaName+" "+lowerJavaName+") {"+"\r\n");
        workBuffer.append("        try { "+"\r\n");
        workBuffer.append("            dao.update"+javaName+"("+lowerJavaName+");"+"\r\n");
        workBuffer.append("            return true;"+"\r\n");
        workBuffer.append("        } catch (Exception e) {"+"\r\n");
        workBuffer.append("            logger.error(\"【update"+javaName+"(\" + "+lowerJavaName+".toString() + \")】【"+tableName+"】异常信息：\" + e.getMessage(), e);"+"\r\n");
        workBuffer.append("        }finally{"+"\r\n");
        workBuffer.append("            "+lowerJavaName+".setOperatorType(OperateType.NONE);"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        workBuffer.append("        return false;"+"\r\n");
        workBuffer.append("    }" + "\r\n\n");

        workBuffer.append("    public boolean delete" + javaName +"("+javaName+" "+lowerJavaName+") {"+"\r\n");
        workBuffer.append("        try { "+"\r\n");
        workBuffer.append("            dao.delete"+javaName+"("+lowerJavaName+");"+"\r\n");
        workBuffer.append("            return true;"+"\r\n");
        workBuffer.append("        } catch (Exception e) {"+"\r\n");
        workBuffer.append("            logger.error(\"【delete"+javaName+"(\" + "+lowerJavaName+".toString() + \")】【"+tableName+"】异常信息：\" + e.getMessage(), e);"+"\r\n");
        workBuffer.append("        }finally{"+"\r\n");
        workBuffer.append("            "+lowerJavaName+".setOperatorType(OperateType.NONE);"+"\r\n");
        workBuffer.append("        }"+"\r\n");
        workBuffer.append("        return false;"+"\r\n");
        workBuffer.append("    }" + "\r\n\n");

        String selectNameStr = primaryNameList.size()>1? "get" + javaName+"List" : "get" + javaName;
        String selectReturnStr = primaryNameList.size()>1? "List<"+javaName+">" : javaName;
        // The generated select returns the DAO result, or null after logging any exception. The
        // log variant takes id and the work variant takes roleId.
        workBuffer.append("    public "+selectReturnStr+" "+selectNameStr+"(long roleId) {" + "\r\n");
        logBuffer.append("    public "+selectReturnStr+" "+selectNameStr+"(long id) {" + "\r\n");
        stringBuffer.append("        try {" + "\r\n");
        workBuffer.append("            return dao."+selectNameStr+"(roleId);" + "\r\n");
        logBuffer.append("            return dao."+selectNameStr+"(id);" + "\r\n");
        stringBuffer.append("        } catch (Exception e) {" + "\r\n");
        workBuffer.append("            logger.error(\"【"+selectNameStr+"(\" + roleId + \")】【"+tableName+"】异常信息：\" + e.getMessage(), e);" + "\r\n");
        logBuffer.append("            logger.error(\"【"+selectNameStr+"(\" + id + \")】【"+tableName+"】异常信息：\" + e.getMessage(), e);" + "\r\n");
        stringBuffer.append("        }" + "\r\n");
        stringBuffer.append("        return null;" + "\r\n");
        stringBuffer.append("    }" + "\r\n\n");
        stringBuffer.append("}");

        String content = stringBuffer.toString();
        try {
            genFile(pathName,fileName,content);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a file or a whole directory tree, depth first, so each directory is already empty
     * when delete is called on it. The boolean results of delete are ignored.
     */
    private void deletePath(File file) {
        if (file.isDirectory()) {
            String[] childrens = file.list();
            for (String child : childrens) {
                deletePath(new File(file, child));
            }
        }
        file.delete();
    }

    private void genFile(String pathName,String fileName, String fileContent) throws IOException {
        // mkdir creates only the last level, so rootPath must already exist, which main ensures.
        File folder = new File(rootPath+"/"+pathName);
        if(!folder.exists()){
            folder.mkdir();
        }
        String filePath = rootPath+"/"+pathName+"/"+fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        // FileWriter without an append flag truncates the file, so the new content replaces any
        // earlier content. The text is written in the platform's default charset.
        FileWriter fileWriter = new FileWriter(filePath);
        PrintWriter printWriter = new PrintWriter(fileWriter);
        // println adds a line separator after the content, so each generated file ends with a
        // newline.
        printWriter.println(fileContent);
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Replaces the first occurrence of the first character with its upper-case form. That
     * occurrence is always at index 0, so only the first letter changes: bag gives Bag. An empty
     * string throws from substring.
     */
    private String toUpperCase(String str){
        String oldFirst = str.substring(0,1);
        String newFirst = oldFirst.toUpperCase();
        str = str.replaceFirst(oldFirst,newFirst);
        return str;
    }

    /**
     * Mirror of toUpperCase that lowers only the first character; BagItemBean gives bagItemBean.
     */
    private String toLowerCase(String str){
        String oldFirst = str.substring(0,1);
        String newFirst = oldFirst.toLowerCase();
        str = str.replaceFirst(oldFirst,newFirst);
        return str;
    }

    public static void main(String[] args) throws Exception {
        // 参数: [jdbc地址 [账号 [密码]]], 省略时用上面的开发库设置
        GenerateMain gen = new GenerateMain(args.length > 0 ? args[0] : DATA_BASE_PATH, args.length > 1 ? args[1] : ACCOUNT,
                args.length > 2 ? args[2] : PASSWORD);
        // Makes sure the root exists and is empty before generating. If it is missing, mkdirs
        // creates every missing parent. If it exists, the whole tree is deleted and only the last
        // level is recreated, since its parent is still present.
        File folder = new File(rootPath);
        if(!folder.exists()){
            folder.mkdirs();
        }
        else{
            gen.deletePath(folder);
            folder.mkdir();
        }
        // Every generated file goes under the root prepared above. Exceptions from metadata reads
        // or queries propagate out of main.
        gen.generate();
        System.out.println("生成完成");
    }

}
