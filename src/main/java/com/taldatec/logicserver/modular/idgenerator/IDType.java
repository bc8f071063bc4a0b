/*
 * Lists every id kind IDGenerator manages, each with its table, area column, primary key column
 * and number type; initialize walks values(), so a new constant gets counters at startup.
 */
package com.taldatec.logicserver.modular.idgenerator;

public enum IDType{

    /**
     * All constants use Long ids and the same gameAreaId and PKId column names.
     */
    artifactId("t_game_role_artifact","gameAreaId","PKId",Long.class),
    cardId("t_game_role_card","gameAreaId","PKId",Long.class),
    outfitId("t_game_role_outfit","gameAreaId","PKId",Long.class),
    fashionId("t_game_role_fashion","gameAreaId","PKId",Long.class),
    itemId("t_game_role_item","gameAreaId","PKId",Long.class),
    mailId("t_game_role_mail","gameAreaId","PKId",Long.class),
    activityShopId("t_game_role_activity_shop","gameAreaId","PKId",Long.class),
    grainRecord("t_game_role_grain_record","gameAreaId", "PKId",Long.class),
    superWeaponId("t_game_role_super_weapon","gameAreaId","PKId",Long.class),
    activityChargeId("t_game_role_activity_charge","gameAreaId","PKId",Long.class),
    activityItemId("t_game_role_activity_item","gameAreaId","PKId",Long.class),
    ;
    private String table;
    /**
     * Holds a column name, not an area number; IDGenerator passes it as the IDObject key.
     */
    private String gameAreaId;
    private String pkId;
    /**
     * Only Integer and Long are supported; IDGenerator throws a RuntimeException for any other
     * class.
     */
    private Class<? extends Number> numberType;

    IDType(String table,String gameAreaId, String pkId,Class<? extends Number> numberType) {
        this.table = table;
        this.gameAreaId = gameAreaId;
        this.pkId = pkId;
        this.numberType = numberType;
    }

    public String getTable() {
        return table;
    }
    public String getGameAreaId() {
        return gameAreaId;
    }

    public String getPkId() {
        return pkId;
    }

    public Class<? extends Number> getNumberType() {
        return numberType;
    }

}
