/*
 * Declares the grain operations a GrainBean-backed robot module exposes: begin, end and award
 * steps, revenge records from GrainBattleInfo, movable and fasten counters with getters and
 * setters, drop-goods handling per EPlayType, and canBeRobed.
 */
package com.taldatec.logicserver.modular.grain;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.grain.GrainBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.grain.GrainBattleInfo;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.List;

public interface IGrainModular extends IRobotModular<GrainBean> {

    void grainBegin();

    void grainEnd();

    void grainAward();

    void addRevengeRecode(GrainBattleInfo grainBattleInfo);

    Grain getGrain();

    void recover();

    int getMovable();

    int getFasten();

    void setMovable(int moveable);

    void setFasten(int fasten);

    void addDropGoods(List<ChangeInfo> changeInfoList, EPlayType ePlayType);

    boolean canBeRobed();
}
