/*
 * Id allocation contract: each getter returns the next id of one kind within the given game area,
 * or -1 when the area is invalid or its range is used up.
 */
package com.taldatec.logicserver.modular.idgenerator;

public interface IIDGeneratorModular {

    String info();

    long getArtifactId(long gameAreaId);

    long getCardId(long gameAreaId);

    long getOufitId(long gameAreaId);

    long getFashionId(long gameAreaId);

    long getItemId(long gameAreaId);

    long getMailId(long gameAreaId);

    long getActivityShopId(long gameAreaId);

    long getGrainRecordId(long gameAreaId);

    long getSuperWeaponId(long gameAreaId);

    long getActivityChargeId(long gameAreaId);

    long getActivityItemId(long gameAreaId);
}
