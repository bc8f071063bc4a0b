/*
 * Maps each stored varied-data type code to the VariedData subclass that encodes it, and builds
 * instances of that subclass by reflection. The only constant, code 1, uses
 * ActivityHalfShopRoleData.
 */
package com.taldatec.logicserver.modular.varieddata;

import com.taldatec.dao.sql.logic.varieddata.VariedDataBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.varieddata.impl.ActivityHalfShopRoleData;

import java.lang.reflect.Constructor;

/**
 * 变长数据类型
 **/
public enum EVariedDataType {

    /**
     * 七日半价商店
     */
    Day7HalfShop(1, ActivityHalfShopRoleData.class);

    private int value;
    private Class<? extends VariedData> dataClazz;

    EVariedDataType(int value, Class<? extends VariedData> clazz) {
        this.value = value;
        dataClazz = clazz;
    }

    /**
     * Linear search over the constants; an unknown code returns null, which
     * VariedDataModular.load() skips.
     */
    public static EVariedDataType valueOf(int value) {
        for (EVariedDataType type : EVariedDataType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public Class<? extends VariedData> getDataClazz() {
        return dataClazz;
    }

    /**
     * Looks up the public (VariedDataBean, GamePlayer) constructor. If a subclass lacks one, or
     * the constructor throws, the stack trace is printed and null is returned instead of an
     * exception.
     */
    public VariedData createVariedDate(VariedDataBean variedDataBean, GamePlayer gamePlayer) {
        Class<? extends VariedData> dataClazz = getDataClazz();

        Constructor<?> constructor;
        try {
            constructor = dataClazz.getConstructor(VariedDataBean.class, GamePlayer.class);
            return (VariedData) constructor.newInstance(variedDataBean, gamePlayer);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
