/*
 * Global module that exposes the IDGenerator singleton through IIDGeneratorModular. load
 * initializes the generator, and each getter asks it for the next id of one IDType in the given
 * area and returns it as a long.
 */
package com.taldatec.logicserver.modular.idgenerator;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.GlobalModular;

public class IDGeneratorModular extends GlobalModular implements IIDGeneratorModular {

    private IDGenerator generator = null;

    @Override
    public int load() {
        // Must run before any getter, since generator stays null until here and initialize seeds
        // the counters; an invalid server id ends the process inside initialize.
        generator = IDGenerator.getInstance();
        generator.initialize();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public void save() {

    }

    @Override
    public void registerListener() {

    }

    @Override
    public String info() {
        return generator.info();
    }

    /**
     * A rejected area or used-up range comes back as -1 through longValue.
     */
    @Override
    public long getArtifactId(long gameAreaId) {
        return generator.getId(IDType.artifactId, gameAreaId).longValue();
    }

    /**
     * Every getter below follows the same pattern; only the IDType differs.
     */
    @Override
    public long getCardId(long gameAreaId) {
        return generator.getId(IDType.cardId, gameAreaId).longValue();
    }

    @Override
    public long getOufitId(long gameAreaId) {
        return generator.getId(IDType.outfitId, gameAreaId).longValue();
    }

    @Override
    public long getFashionId(long gameAreaId) {
        return generator.getId(IDType.fashionId, gameAreaId).longValue();
    }

    @Override
    public long getItemId(long gameAreaId) {
        return generator.getId(IDType.itemId, gameAreaId).longValue();
    }

    @Override
    public long getMailId(long gameAreaId) {
        return generator.getId(IDType.mailId, gameAreaId).longValue();
    }

    @Override
    public long getActivityShopId(long gameAreaId) {
        return generator.getId(IDType.activityShopId, gameAreaId).longValue();
    }

    @Override
    public long getGrainRecordId(long gameAreaId) {
        return generator.getId(IDType.grainRecord, gameAreaId).longValue();
    }

    @Override
    public long getSuperWeaponId(long gameAreaId) {
        return generator.getId(IDType.superWeaponId, gameAreaId).longValue();
    }

    @Override
    public long getActivityChargeId(long gameAreaId) {
        return generator.getId(IDType.activityChargeId, gameAreaId).longValue();
    }

    @Override
    public long getActivityItemId(long gameAreaId) {
        return generator.getId(IDType.activityItemId, gameAreaId).longValue();
    }
}
