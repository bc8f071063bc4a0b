/*
 * Exposes per-card destiny records by card id, level lookup and deletion, plus robot setup through
 * IRobotModular.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.Map;

public interface IDestinyModular extends IRobotModular<DestinyBean>
{

    Map<Long, Destiny> getDestinyMap();

    // 获取开命等级
    int getDestinyLevel(long cardId);

    void deleteDestiny(long cardId);

}
