/*
 * Copies Lua table data into Java definition objects by reflection, using the LuaJava stack API.
 * readTable walks each entry of the table on top of the stack. It hands each table-valued entry,
 * with its numeric key, to readObject. readObject takes a BaseDefData from a manager, fills its
 * public fields from Lua fields of the same name, and passes it back through dataReceive.
 * readArray turns one Lua sequence into a boxed Java array. The element loops pop each value right
 * after reading it, so the table being read stays at index -1 throughout.
 */
package com.taldatec.data.util;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.BaseDefData;

import java.lang.reflect.Field;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataLoaderUtil {
	private final static Logger logger = LoggerFactory.getLogger(DataLoaderUtil.class);
	/**
	 * Built when the class loads; getInstance creates one only if the field is still null.
	 */
	private static DataLoaderUtil singleton = new DataLoaderUtil();

	private DataLoaderUtil(){}
	public static DataLoaderUtil getInstance(){
		if (singleton == null) {
			singleton = new DataLoaderUtil();
		}		
		return singleton;
	}
	/**
	 * 读取table类的数据
	 */
	public boolean readObject(LuaObject obj, int key, LuaState L, AbstractDataManager dataManager){
		try {
			// The object from the manager is filled first and only then handed back under the same
			// key, so dataReceive sees the finished fields.
			BaseDefData defData = dataManager.getBaseDefData();
			this.readObject(obj, key, L, defData);
			dataManager.dataReceive(key,defData);
			
		} catch (Exception e) {
			logger.error("LuaObject(dataManager)读取出现异常：", e);
			return false;
		}
		return true;
	}
	
	/**
	 * 读取table中的数组内容
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] readArray(LuaObject luaObject, LuaState L, Class<T> tClass){
		// Stays null when the element class is unsupported or reading throws, so callers must
		// handle a null result.
		T[] arrays = null;
		try {
			// Pushes the table to index -1. Each branch reads indices 1..n with rawGetI, which
			// bypasses metamethods, and pops each value so the table is again at -1 for the next
			// LgetN and rawGetI.
			luaObject.push();
			if (tClass == Integer.class) {
				Integer[] integers = new Integer[L.LgetN(-1)];
				for(int i = 0; i< L.LgetN(-1);i++){
					L.rawGetI(-1, i+1);
					// Fractions are truncated toward zero: a Lua value 3.7 becomes 3 and -2.5
					// becomes -2.
					integers[i] = new Double(L.toNumber(-1)).intValue();
					L.pop(1);
				}
				arrays = (T[]) integers;
			} else if (tClass == Short.class) {
				Short[] shorts = new Short[L.LgetN(-1)];
				for(int i = 0; i< L.LgetN(-1);i++){
					L.rawGetI(-1, i+1);
					shorts[i] = new Double(L.toNumber(-1)).shortValue();
					L.pop(1);
				}
				arrays = (T[]) shorts;
			} else if (tClass == Float.class) {
				Float[] floats = new Float[L.LgetN(-1)];
				for(int i = 0; i< L.LgetN(-1);i++){
					L.rawGetI(-1, i+1);
					floats[i] = new Double(L.toNumber(-1)).floatValue();
					L.pop(1);
				}
				arrays = (T[]) floats;
			} else if (tClass == Double.class) {
				Double[] doubles = new Double[L.LgetN(-1)];
				for(int i = 0; i< L.LgetN(-1);i++){
					L.rawGetI(-1, i+1);
					doubles[i] = L.toNumber(-1);
					L.pop(1);
				}
				arrays = (T[]) doubles;
			} else if (tClass == String.class) {
				String[] strings = new String[L.LgetN(-1)];
				for(int i = 0; i< L.LgetN(-1);i++){
					L.rawGetI(-1, i+1);
					strings[i] = L.toString(-1);
					L.pop(1);
				}
				arrays = (T[]) strings;
			} else{
				// Any other element class, such as Long or Boolean, leaves the result null.
				System.err.println("201 Invalid value type: ");
			}
		} catch (Exception e) {
			logger.error("readArray读取出现异常",e);
		}finally{
			// Pops the table pushed above on every path, including the unsupported-type and
			// exception paths.
			L.pop(1);
		}
		return arrays;
		
	}
	
	/**
	 * 读取defData
	 */
	public boolean readObject(LuaObject obj, int key, LuaState L, BaseDefData defData) {
		try {
			// getFields returns only public fields, including inherited public ones, so private or
			// protected fields are never filled.
			Class tClass = defData.getClass();
			Field[] fields =tClass.getFields();
			for(Field field : fields){
				field.setAccessible(true);
				// For primitives the generic type prints as the bare name, such as "int", while a
				// String field prints as "class java.lang.String"; the string comparisons below
				// depend on that form.
				String typeName = field.getGenericType().toString();
				LuaObject luaObject = obj.getField(field.getName());
				// A missing Lua field leaves the Java field at its current value rather than
				// clearing it.
				if (luaObject.isNil()) {
					continue;
				}
				if (luaObject.isNumber()) {
					// Numbers go to int, byte, long, float and double fields, or to an enum
					// through its static valueOf(int). Any other target, such as a short or String
					// field, is only reported on stderr and left unchanged.
					if(typeName.equals("int")){
						field.set(defData, new Double(luaObject.getNumber()).intValue());
					}else if (typeName.equals("byte")) {
						field.set(defData, new Double(luaObject.getNumber()).byteValue());
					}else if(typeName.equals("byte")){
						field.set(defData, new Double(luaObject.getNumber()).byteValue());
					}else if(typeName.equals("long")){
						field.set(defData, new Double(luaObject.getNumber()).longValue());
					}else if(typeName.equals("float")){
						field.set(defData, new Double(luaObject.getNumber()).floatValue());
					}else if(typeName.equals("double")){
						field.set(defData, luaObject.getNumber());
					}else if(field.getType().isEnum()){
						// Needs the enum to declare a public static valueOf(int); because the
						// method is static, the defData receiver given to invoke is ignored. A Lua
						// value 2.0 calls valueOf(2).
						field.set(defData, field.getType().getMethod("valueOf", Integer.TYPE).invoke(defData,new Double(luaObject.getNumber()).intValue()));
					}else{
						System.err.println("137  Invalid value type: " + typeName +"   "+field.getName());
					}
				}else if(luaObject.isBoolean()){
						field.set(defData, luaObject.getBoolean());
				}else if (luaObject.isTable()) {
					// Pushes the table so the element loops can read it at index -1; the matching
					// pop comes after the array branch.
					luaObject.push();
					if (field.getType().isArray()) {
						// Component names come from getName here, so a String[] field yields
						// "java.lang.String", which the String branch also accepts.
						typeName = field.getType().getComponentType().getName();
						if (typeName.equals("int")) {
							// The length comes from LgetN, the Lua sequence length, and index i+1
							// maps Lua's 1-based keys onto Java's 0-based slots: {4, 9} fills
							// result[0]=4, result[1]=9.
							int[] result = new int[L.LgetN(-1)];
							for(int i = 0; i< L.LgetN(-1);i++){
								L.rawGetI(-1, i+1);
								result[i] = new Double(L.toNumber(-1)).intValue();
								L.pop(1);
							}
							field.set(defData, result);
						} else if(typeName.equals("short")){
							short[] result = new short[L.LgetN(-1)];
							for(int i = 0; i< L.LgetN(-1);i++){
								L.rawGetI(-1, i+1);
								result[i] = new Double(L.toNumber(-1)).shortValue();
								L.pop(1);
							}
							field.set(defData, result);
						}else if(typeName.equals("float")){
							float[] result = new float[L.LgetN(-1)];
							for(int i = 0; i< L.LgetN(-1);i++){
								L.rawGetI(-1, i+1);
								result[i] = new Double(L.toNumber(-1)).floatValue();
								L.pop(1);
							}
							field.set(defData, result);
						}else if(typeName.equals("double")){
							double[] result = new double[L.LgetN(-1)];
							for(int i = 0; i< L.LgetN(-1);i++){
								L.rawGetI(-1, i+1);
								result[i] = L.toNumber(-1);
								L.pop(1);
							}
							field.set(defData, result);
						}else if(typeName.equals("class java.lang.String")||typeName.equals("java.lang.String")){
							String[] result = new String[L.LgetN(-1)];
							for(int i = 0; i< L.LgetN(-1);i++){
								L.rawGetI(-1, i+1);
								result[i] = L.toString(-1);
								L.pop(1);
							}
							field.set(defData, result);
						}else{
							System.err.println("201 Invalid value type: " + typeName);
						}
						L.pop(1);
					}
				}
				else if (luaObject.isString()) {
						// A string value for a field that is not a String is ignored without any
						// message.
						if(typeName.equals("class java.lang.String")||typeName.equals("java.lang.String"))
							field.set(defData, luaObject.getString());
				}else{
					System.err.println("212 Invalid value type: " + field.getName() +"  " +luaObject.toString());
				}
			}
		} catch (Exception e) {
			// Fields set before the exception keep their new values; the caller only sees false.
			logger.error("LuaObject(defData)读取出现异常：defData class " + defData.getClass() , e);
			return false;
		}
		return true;
	}
	/**
	 * 读取lua中的table数据
	 */
	public boolean readTable(LuaState L, AbstractDataManager dataManager) {
		try {
			// The type check looks at index 1 but the traversal uses the top index; the two name
			// the same table only when it is the sole stack entry.
			final int type = L.type(1);
			if(type != LuaState.LUA_TTABLE){
				return false;
			}
			int idx = L.getTop();
			// This is the lua_next walk. pushNil seeds it, and each next pushes the key at -2 and
			// the value at -1. pop(1) drops the value but keeps the key for the following next
			// call, and next returns 0 after the last pair once it has popped the key.
			for (L.pushNil(); L.next(idx) != 0; L.pop(1)) {
				Object key;
				final int keyType = L.type(-2);
				if (keyType == LuaState.LUA_TNUMBER) {
					key=L.toNumber(-2);
				} else if (keyType == LuaState.LUA_TSTRING) {
					key=L.toString(-2);
				} else {
					System.err.println("Invalid key type: " + keyType);
					// Returns mid-walk, leaving the current key and value on the stack.
					return false;
				}
				final int valueType = L.type(-1);
				if(L.isNil(-1)){
					System.err.println("Value: nil");
				}else if(L.isBoolean(-1)){
					L.toBoolean(-1);
				}else if(L.isNumber(-1)){
					// 数值直接跳过
				}else if(L.isString(-1)){
					// 字符串直接跳过
				}else if(L.isTable(-1)){
					LuaObject obj = L.getLuaObject(L.getTop());
					// The key is cast to Double, so a numeric key 5.0 becomes 5. A string key
					// paired with a table value throws ClassCastException, which the catch turns
					// into false.
					this.readObject(obj, new Double((double) key).intValue(), L, dataManager);
				}else{
					System.err.println("Invalid value type: " + valueType);
					return false;
				}
			}
			// Pops the table itself once the traversal ends.
			L.pop(1);
		} catch (Exception e) {
			logger.error("readTable读取出现异常：", e);
			return false;
		}
		return true;
	}
}
