/*
 * Carries one query and its result rows between IDGenerator and IDGeneratorDBProvider. table, key
 * and value hold the table, area column and id column names, while gameAreaId and num are filled
 * per row with an area and its current id. IDGenerator casts gameAreaId to Long and num to Number
 * when reading them back.
 */
package com.taldatec.logicserver.modular.idgenerator;

import com.taldatec.net.util.SpringContextHolder;

public class IDObject {

    private Object gameAreaId;

    /**
     * Current id value for the area held in gameAreaId.
     */
    private Object num;

    private String table;

    private String key;

    private String value;

    private long valueTypeMax;

    public IDObject() {

    }

    public IDObject(String table,String key,String value,Class<? extends Number> valueType) {
        this.table = table;
        this.key = key;
        this.value = value;
        // valueTypeMax takes the per-area block size for the type; any type other than Integer or
        // Long leaves it 0.
        if(valueType.equals(Integer.class)) {
            valueTypeMax = SpringContextHolder.getServerConfig().getIntIdMaxNum();
        }else if(valueType.equals(Long.class)) {
            valueTypeMax = SpringContextHolder.getServerConfig().getLongIdMaxNum();
        }
    }

    public Object getGameAreaId() {
        return gameAreaId;
    }

    public void setGameAreaId(Object gameAreaId) {
        this.gameAreaId = gameAreaId;
    }

    public Object getNum() {
        return num;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getValueTypeMax() {
        return valueTypeMax;
    }

    public void setValueTypeMax(long valueTypeMax) {
        this.valueTypeMax = valueTypeMax;
    }

    @Override
    public String toString() {
        return "IDObject [gameAreaId=" + gameAreaId + ", num=" + num + ", table=" + table + ", key=" + key + ", value="
                + value + ", valueTypeMax=" + valueTypeMax + "]";
    }

}
