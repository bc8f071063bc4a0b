/*
 * Hands out numeric ids per id type and game area from one in-memory table of AtomicNumberObject
 * counters, keyed by IDType row and area id column. initialize must run first: it checks the
 * server id and, for each IDType, seeds counters from the current values IDGeneratorDBProvider
 * reports per area, or from this server's area minimum if there are none. getId creates missing
 * counters lazily under createLock. Each area owns the block between (area-1)*N and area*N, with N
 * from getIntIdMaxNum or getLongIdMaxNum.
 */
package com.taldatec.logicserver.modular.idgenerator;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.sql.logic.idgenerator.IDGeneratorDBProvider;
import com.taldatec.logicserver.modular.idgenerator.type.AtomicNumberObject;
import com.taldatec.net.util.SpringContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

class IDGenerator {

    private static final Logger logger = Logger.getLogger(IDGenerator.class.getName());

    private static IDGenerator instance = new IDGenerator();

    private IDGenerator() {

    }

    public static IDGenerator getInstance() {
        return instance;
    }

    /**
     * Static and shared by every caller; only counter creation takes createLock, while lookups
     * read the table directly.
     */
    private static Table<IDType,Long,AtomicNumberObject> ID_GENERATOR = HashBasedTable.create();

    private final ReentrantLock createLock = new ReentrantLock();

    public void initialize() {
        // Valid server ids run from 1 to Integer.MAX_VALUE / intIdMaxNum; for example with
        // intIdMaxNum 1,000,000 the limit is 2147. An out-of-range id stops the process.
        if(SpringContextHolder.getServerConfig().getServerId()<1
                || SpringContextHolder.getServerConfig().getServerId()>(Integer.MAX_VALUE/SpringContextHolder.getServerConfig().getIntIdMaxNum())) {
            logger.error("------------------------------------------------非法的区ID:"+SpringContextHolder.getServerConfig().getServerId()+"!!!!");
            logger.error("------------------------------------------------区ID有效范围: 1 ~ "+(Integer.MAX_VALUE/SpringContextHolder.getServerConfig().getIntIdMaxNum()));
            System.exit(-1);
        }
        for(IDType type : IDType.values()) {
            ID_GENERATOR.row(type).putAll(initIdGenerator(type));
        }
    }

    public String info() {
        StringBuffer str = new StringBuffer();
        // Groups output by area: one header per area column, then each type's counter on its own
        // line.
        Set<Long> areaIds = ID_GENERATOR.columnKeySet();
        for(Long gameAreaId : areaIds) {
            str.append("\n").append("*******************区: 【").append(gameAreaId).append("】   ID--使用情况*******************\n");
            for(Entry<IDType, AtomicNumberObject> id : ID_GENERATOR.column(gameAreaId).entrySet()) {
                str.append(id.getKey()).append(" : ").append(id.getValue()).append("\n");
            }
        }
        return str.toString();
    }

    /**
     * 获取id,-1则表示ID已用完
     * @param idType id类型
     * @param gameAreaId 游戏区ID
     * @return
     */
    Number getId(IDType idType, long gameAreaId) {
        // Same area bound as initialize, but here a bad area returns -1 instead of exiting.
        if(gameAreaId<1
                || gameAreaId>(Integer.MAX_VALUE/SpringContextHolder.getServerConfig().getIntIdMaxNum())) {
            logger.error("非法的区ID:"+gameAreaId+"!!!!");
            return -1;
        }
        if(idType==null) throw new RuntimeException("此类型ID无定义,请检查代码,如果申请ID,请先在IDType中定义,ID类型:"+idType);
        AtomicNumberObject object = ID_GENERATOR.get(idType, gameAreaId);
        // Double-checked creation: the unlocked read serves existing counters, and the re-read
        // under the lock lets only the first thread that takes it create the counter for a new
        // area.
        if(object==null) {
            try {
                createLock.lock();
                if(idType==null) throw new RuntimeException("此类型ID无定义,请检查代码,如果申请ID,请先在IDType中定义,ID类型:"+idType);
                //双重锁保证
                object = ID_GENERATOR.get(idType, gameAreaId);
                if(object==null) {
                    // A new area starts at its own minimum, e.g. area 3 with N = 1,000,000 starts
                    // at 2,000,000.
                    Number initId = getMinValueByGameAreaId(idType.getNumberType(), gameAreaId);
                    if(initId==null) throw new RuntimeException("请确认ID类型.目前只支持int和long.当前类型:"+idType.getNumberType());
                    object = createAtomicNumberObject(idType.getNumberType(), initId,gameAreaId);
                    ID_GENERATOR.put(idType, gameAreaId, object);
                }
            } catch (Exception e) {
                logger.error("申请新"+idType.getTable()+"ID时出错");
            }finally {
                createLock.unlock();
            }
        }

        Number id = object.getId();
        // A -1 from the counter is logged as the area's range being used up and is still returned
        // to the caller.
        if(id.equals(-1)) logger.error(gameAreaId+"区中的"+idType.getTable()+":"+idType.getPkId()+"  已达到上限,无法再申请ID");
        return id;
    }

    /**
     * 初始化ID
     * @param idType
     */
    private Map<Long,AtomicNumberObject> initIdGenerator(IDType idType) {
        // Passes the table, area column, id column and number type so the provider can read
        // current ids per area.
        IDObject object = new IDObject(idType.getTable(), idType.getGameAreaId(), idType.getPkId(), idType.getNumberType());
        List<IDObject> list = IDGeneratorDBProvider.getInstance().getCurValueOfIds(object);
        Map<Long,AtomicNumberObject> result = new HashMap<Long,AtomicNumberObject>();
        // With no stored rows only this server's area is seeded, at its minimum; other areas are
        // created later by getId.
        if(list==null || list.isEmpty()) {
            Number initId = getMinValueByGameAreaId(idType.getNumberType(),SpringContextHolder.getServerConfig().getServerId());
            if(initId==null) throw new RuntimeException("请确认ID类型.目前只支持int和long.当前类型:"+idType.getNumberType());
            result.put(SpringContextHolder.getServerConfig().getServerId(), createAtomicNumberObject(idType.getNumberType(), initId,SpringContextHolder.getServerConfig().getServerId()));
        }else {
            for(IDObject o : list) {
                // Each stored row resumes its area's counter from the value the provider returned.
                long gameAreaId = (Long)o.getGameAreaId();
                Number curValue = (Number)o.getNum();
                result.put(gameAreaId, createAtomicNumberObject(idType.getNumberType(), curValue, gameAreaId));
            }
        }
        return result;
    }

    private AtomicNumberObject createAtomicNumberObject(Class<? extends Number> idType,Number curValue,long gameAreaId) {
        Number maxValue = getMaxValueByGameAreaId(idType, gameAreaId);
        if(maxValue==null) throw new RuntimeException("请确认ID类型.目前只支持int和long.当前类型:"+idType);
        return AtomicNumberObject.createAtomicNumberObject(idType, curValue, maxValue);
    }


    /**
     * 通过类型获取最大值
     * @param idType
     * @return
     */
    private Number getMaxValueByGameAreaId(Class<? extends Number> idType,long gameAreaId) {
        // For area 3 and N = 1,000,000 this returns 3,000,000; unsupported types return null,
        // which callers turn into a RuntimeException.
        if(idType.equals(Integer.class) ) {
            return gameAreaId*SpringContextHolder.getServerConfig().getIntIdMaxNum();
        }else if(idType.equals(Long.class)) {
            return gameAreaId*SpringContextHolder.getServerConfig().getLongIdMaxNum();
        }
        return null;
    }

    /**
     * 通过类型获取最小值
     * @param idType
     * @return
     */
    private Number getMinValueByGameAreaId(Class<? extends Number> idType,long gameAreaId) {
        // One block below the maximum: area 1 starts at 0, area 2 at N.
        if(idType.equals(Integer.class) ) {
            return (gameAreaId-1)*SpringContextHolder.getServerConfig().getIntIdMaxNum();
        }else if(idType.equals(Long.class)) {
            return (gameAreaId-1)*SpringContextHolder.getServerConfig().getLongIdMaxNum();
        }
        return null;
    }

}
