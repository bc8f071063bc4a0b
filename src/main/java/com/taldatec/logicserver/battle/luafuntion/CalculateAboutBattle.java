/*
 * Feeds a player's team into a pooled Lua calculation environment and reads back battle scores,
 * attribute sets, camp dumps and battle results. Each query borrows a LuaState from the data
 * manager, brackets its work with BeginCalcAttr and EndCalcAttr, and pushes the team through
 * initTeamInfo as a long series of global Lua function calls. It then calls one query function and
 * converts the value left on the stack. Each Lua call follows one pattern: push the global
 * function, push its arguments left to right, pcall, and on a nonzero status close the state under
 * that function's name and stop. Methods that borrow a state hand it back in a finally block.
 */
package com.taldatec.logicserver.battle.luafuntion;

import com.taldatec.dao.sql.logic.superweapon.SuperWeaponBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.util.LuaStateInfo;
import com.taldatec.data.util.ObjDataLoader;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.bean.BattleResultData;
import com.taldatec.logicserver.battle.bean.CardPropData;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.modular.artifact.Artifact;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.foster.Foster;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.logicserver.modular.superweapon.SuperWeapon;
import com.taldatec.logicserver.modular.wakeup.WakeUp;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own; the Lua globals carry the calculation between calls, so the query
 * methods call begin, init, the query and end in that order on one state.
 */
public class CalculateAboutBattle {

/* ****************************************************************************
*                            定义变量
**************************************************************************** */
private static final Logger logger = LoggerFactory.getLogger(CalculateAboutBattle.class);

/* ****************************************************************************
*                            定义函数
**************************************************************************** */
public static boolean beginCalculate(LuaState L) {
    // Pushes the global BeginCalcAttr and calls it with no arguments and no results; a nonzero
    // status closes the state, and false tells the caller to stop before any team data is added.
    L.getField(LuaState.LUA_GLOBALSINDEX, "BeginCalcAttr");
    if (L.pcall(0, 0, 0) != 0) {
        SpringContextHolder.getDataManager().closeLuaState(L, "BeginCalcAttr");
        return false;
    }

    return true;
}

public static boolean endCalculate(LuaState L) {
    // Mirror of beginCalculate for EndCalcAttr; the query methods call it only after their results
    // have been read off the stack.
    L.getField(LuaState.LUA_GLOBALSINDEX, "EndCalcAttr");
    if (L.pcall(0, 0, 0) != 0) {
        SpringContextHolder.getDataManager().closeLuaState(L, "EndCalcAttr");
        return false;
    }

    return true;
}

/**
 * Sends the team to Lua as one BeginAddRole/EndAddRole block per card, then artifacts, then the
 * practice floor and equipped weapons for non-robots. The per-card calls in between pass no card
 * id, so they rely on the Lua side tying them to the role opened by the preceding BeginAddRole,
 * and their order within a block matters. Returns false at the first failing pcall or on any
 * exception.
 */
public static boolean initTeamInfo(GamePlayer player, LuaState L) {
    try {
        for (Card card : player.cardModular.getAllBattleCards().values()) {
            L.getField(LuaState.LUA_GLOBALSINDEX, "BeginAddRole");

            //cardId
            L.pushNumber((double)card.getBean().getCardRefId());

            //position
            L.pushNumber((double)card.getBean().getPositionId());

            //level
            L.pushNumber((double)card.getBean().getLevel());

            //advancedlevel
            L.pushNumber((double)card.getBean().getAdvancedLevel());

            //推入参数表后，参数需要从右往左出
            if (L.pcall(4, 0, 0) != 0) {
                SpringContextHolder.getDataManager().closeLuaState(L, "BeginAddRole");
                return false;
            }

            // Only cards whose position is within CARD_BATTLE_SIZE get foster, equipment,
            // attribute, destiny, wake-up and buff data; a card at position CARD_BATTLE_SIZE + 1
            // gets BeginAddRole followed directly by EndAddRole.
            if (card.getBean().getPositionId() <= ConstantDefData.CARD_BATTLE_SIZE) {

                //Foster
                Foster foster = player.fosterModular.getFoster(card.getBean().getPKId());
                // Foster data is optional; without it no SetFoster call is made.
                if(foster != null) {
                    L.getField(LuaState.LUA_GLOBALSINDEX, "SetFoster");
                    L.pushNumber((double)foster.getBean().getAttack());
                    L.pushNumber((double)foster.getBean().getHp());
                    L.pushNumber((double)foster.getBean().getPhyDefense());
                    L.pushNumber((double)foster.getBean().getMagDefense());

                    //推入参数表后，参数需要从右往左出
                    if (L.pcall(4, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "SetFoster");
                        return false;
                    }
                }

                //Outfit
                Collection<Outfit> outfitList = player.outfitModular.getAllEquipOutfits().row(card.getBean().getPKId()).values();
                // row(...) selects the outfits equipped on this card by its PK id; each becomes
                // one AddEquip call with ref id, strengthen level and refine level.
                if (outfitList != null && outfitList.size() > 0) {
                    Iterator<Outfit> iterator = outfitList.iterator();
                    while (iterator.hasNext()) {
                        Outfit outfit = iterator.next();

                        L.getField(LuaState.LUA_GLOBALSINDEX, "AddEquip");
                        L.pushNumber((double)outfit.getBean().getOutfitRefId());
                        //强化等级
                        L.pushNumber((double)outfit.getBean().getStrengthenLevel());
                        //洗练等级
                        L.pushNumber((double)outfit.getBean().getRefineLevel());

                        //推入参数表后，参数需要从右往左出
                        if (L.pcall(3, 0, 0) != 0) {
                            SpringContextHolder.getDataManager().closeLuaState(L, "AddEquip");
                            return false;
                        }
                    }
                }

                //AttrFix
                Iterator<AttributeFixInfo> attributeFixInfoIterator = card.attributeFixInfoList.iterator();
                // Each attribute fix is sent with the trailing flag true, marking it as a
                // base-attribute fix; add value and add percent go as given.
                while (attributeFixInfoIterator.hasNext()) {
                    AttributeFixInfo att = attributeFixInfoIterator.next();
                    //属性类别
                    L.getField(LuaState.LUA_GLOBALSINDEX, "AddAttributeRefix");
                    L.pushNumber((double)att.getAttributeTypeId());

                    //属性加值
                    L.pushNumber((double)att.getAddNum());

                    //属性加百分比
                    L.pushNumber((double)att.getAddPercent());

                    //是否是基础属性
                    L.pushBoolean(true);

                    //推入参数表后，参数需要从右往左出
                    if (L.pcall(4, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "AddAttributeRefix");
                        return false;
                    }
                }

                //属性基础值
                Iterator<Map.Entry<AttributeType, Integer>> baseAttrEntryIterator = card.getAttrBaseValue().entrySet().iterator();
                // Each base value goes to SetAttrBaseValue as the enum's numeric value followed by
                // the integer amount.
                while (baseAttrEntryIterator.hasNext()) {
                    Map.Entry<AttributeType, Integer> baseAttrEntry = baseAttrEntryIterator.next();

                    L.getField(LuaState.LUA_GLOBALSINDEX, "SetAttrBaseValue");
                    L.pushNumber((double)baseAttrEntry.getKey().getValue());
                    L.pushNumber((double)baseAttrEntry.getValue());

                    if (L.pcall(2, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "SetAttrBaseValue");
                        return false;
                    }
                }

                //宿命Level
                L.getField(LuaState.LUA_GLOBALSINDEX, "SetDestinyLv");
                // The destiny level is looked up by the card's PK id and sent for each in-range
                // card.
                L.pushNumber((double)player.destinyModular.getDestinyLevel(card.getBean().getPKId()));
                if (L.pcall(1, 0, 0) != 0) {
                    SpringContextHolder.getDataManager().closeLuaState(L, "SetDestinyLv");
                    return false;
                }

                // Occupation, super weapon, fashions and role name are attached only while the
                // current card is a MainCard.
                if (card instanceof MainCard) {
                    //Player职业
                    L.getField(LuaState.LUA_GLOBALSINDEX, "SetOccupation");
                    L.pushNumber((double)player.roleModular.getRole().getBean().getOccupation());

                    if (L.pcall(1, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "SetOccupation");
                        return false;
                    }

                    //SuperWeapon
                    SuperWeapon superWeapon = player.superWeaponModular.getSuperWeaponByCardId(card.getBean().getPKId());
                    if (superWeapon != null) {
                        L.getField(LuaState.LUA_GLOBALSINDEX, "SetWeapon");
                        L.pushNumber((double)superWeapon.getBean().getRefId());
                        L.pushNumber((double)superWeapon.getBean().getStrengthenLevel());

                        if (L.pcall(2, 0, 0) != 0) {
                            SpringContextHolder.getDataManager().closeLuaState(L, "SetWeapon");
                            return false;
                        }
                    }

                    //Fashion
                    Iterator<Fashion> fashionIterator = player.fashionModular.getAllFashions().values().iterator();
                    // Every fashion the player owns is added here; the one equipped on this card
                    // is sent separately by SetEquipFashionID below.
                    while (fashionIterator.hasNext()) {
                        Fashion fashion = fashionIterator.next();

                        L.getField(LuaState.LUA_GLOBALSINDEX, "AddFashion");
                        L.pushNumber((double)fashion.getBean().getFashionRefId());

                        if (L.pcall(1, 0, 0) != 0) {
                            SpringContextHolder.getDataManager().closeLuaState(L, "AddFashion");
                            return false;
                        }
                    }

                    //EquipFashion
                    Fashion fashion = player.fashionModular.getFashionByCardId(card.getBean().getPKId());
                    if (fashion != null) {
                        L.getField(LuaState.LUA_GLOBALSINDEX, "SetEquipFashionID");
                        L.pushNumber((double)fashion.getBean().getFashionRefId());
                        if (L.pcall(1, 0, 0) != 0) {
                            SpringContextHolder.getDataManager().closeLuaState(L, "SetEquipFashionID");
                            return false;
                        }
                    }

                    //ExtraData
                    L.getField(LuaState.LUA_GLOBALSINDEX, "SetExtraData");
                    // SetExtraData takes a key and a value; here the key "Name" carries the role
                    // name.
                    L.pushString("Name");
                    L.pushString(player.roleModular.getRoleName());
                    if (L.pcall(2, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "SetExtraData");
                        return false;
                    }
                }

                //WakeUp
                WakeUp wakeUp = player.wakeUpModular.getWakeUpMap().get(card.getBean().getPKId());
                // Wake-up data is looked up by the card's PK id; cards without an entry send no
                // SetWakeUpInfo.
                if (wakeUp != null) {
                    WakeUpBean wakeUpBean = wakeUp.getBean();
                    L.getField(LuaState.LUA_GLOBALSINDEX, "SetWakeUpInfo");
                    L.pushNumber((double)wakeUpBean.getWakeUpLevel());
                    L.pushNumber((double)wakeUpBean.getWakeUpStateLevel());
                    List<Integer> wearRefIds = wakeUp.getCurWearEquipRefIds();
                    for (int refId : wearRefIds) {
                        L.pushNumber((double)refId);
                    }
                    // SetWakeUpInfo takes six arguments: two levels and four equipment ref ids,
                    // with empty slots padded by 0. With two worn items, nailSize is 4 - 2 = 2, so
                    // two zeros follow and 2 + 2 + 2 = 6 values match pcall(6, 0, 0).
                    int nailSize = 4 - wearRefIds.size();
                    for (int i = 0; i < nailSize; ++i) {
                        L.pushNumber(0.0D);
                    }
                    if (L.pcall(6, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "SetWakeUpInfo");
                        return false;
                    }
                }

                //Buff
                Iterator<Integer> iterator = card.getBuffList().iterator();
                // Each buff id in the card's buff list becomes one AddBuff call.
                while (iterator.hasNext()) {
                    int buffId = iterator.next();

                    L.getField(LuaState.LUA_GLOBALSINDEX, "AddBuff");
                    L.pushNumber((double)buffId);

                    if (L.pcall(1, 0, 0) != 0) {
                        SpringContextHolder.getDataManager().closeLuaState(L, "AddBuff");
                        return false;
                    }
                }
            }

            // EndAddRole closes the block for each card, including those beyond CARD_BATTLE_SIZE
            // that received no detail calls.
            L.getField(LuaState.LUA_GLOBALSINDEX, "EndAddRole");

            if (L.pcall(0, 0, 0) != 0) {
                SpringContextHolder.getDataManager().closeLuaState(L, "EndAddRole");
                return false;
            }
        }

        // Artifacts belong to the team and are sent after all roles, each as a
        // BeginAddArtifact/EndAddArtifact pair with ref id, position, strengthen and refine
        // levels; an empty collection skips the loop.
        Collection<Artifact> battleDings = player.artifactModular.getBattleArtifacts().values();
        if (battleDings != null && battleDings.size() > 0) {
            Iterator<Artifact> iterator = battleDings.iterator();
            while (iterator.hasNext()) {
                Artifact artifact = iterator.next();
                L.getField(LuaState.LUA_GLOBALSINDEX, "BeginAddArtifact");
                L.pushNumber((double)artifact.getBean().getArtifactRefId());
                L.pushNumber((double)artifact.getBean().getPositionId());
                L.pushNumber((double)artifact.getBean().getStrengthenLevel());
                L.pushNumber((double)artifact.getBean().getRefineLevel());
                if (L.pcall(4, 0, 0) != 0) {
                    SpringContextHolder.getDataManager().closeLuaState(L, "BeginAddArtifact");
                    return false;
                }
                L.getField(LuaState.LUA_GLOBALSINDEX, "EndAddArtifact");
                if (L.pcall(0, 0, 0) != 0) {
                    SpringContextHolder.getDataManager().closeLuaState(L, "EndAddArtifact");
                    return false;
                }
            }
        }

        // Robot players skip both the practice floor and the equipped super weapon list.
        if (!player.isRobot()) {
            L.getField(LuaState.LUA_GLOBALSINDEX, "SetPracticeFloor");
            L.pushNumber((double)player.practiceModular.getFloor());

            //推入参数表后，参数需要从右往左出
            if (L.pcall(1, 0, 0) != 0) {
                SpringContextHolder.getDataManager().closeLuaState(L, "SetPracticeFloor");
                return false;
            }

            // Unlike SetWeapon for the main card, this sends each equipped super weapon's ref id
            // as its own AddWeapon call.
            for(Map.Entry<Long, SuperWeapon> entry:player.superWeaponModular.getAllEquipSuperWeapons().entrySet()){
                SuperWeapon superWeapon = entry.getValue();
                SuperWeaponBean superWeaponBean = superWeapon.getBean();
                L.getField(LuaState.LUA_GLOBALSINDEX, "AddWeapon");
                L.pushNumber((double)superWeaponBean.getRefId());

                //推入参数表后，参数需要从右往左出
                if (L.pcall(1, 0, 0) != 0) {
                    SpringContextHolder.getDataManager().closeLuaState(L, "AddWeapon");
                    return false;
                }
            }
        }
    }
    catch (Exception e) {
        // An exception from the Lua bridge or a player module ends initialization with false; the
        // calling query then closes the state.
        logger.error("lua属性计算函数初始化出现异常", e);
        return false;
    }

    return true;
}

/**
 * Returns battle scores keyed by card PK id, for one card or, with cardId -1, for each card from
 * getBattleCards. Any failure yields an empty map, never a partial one.
 */
public static Map<Long, Integer> getCardBattleScore(GamePlayer player, long cardId) {
    LuaState L = null;
    LuaStateInfo luaStateInfo = null;
    boolean result = true;
    LuaObject luaObject = null;

    try {
        // The borrowed state is handed back by the finally block on each path, including the early
        // returns below.
        luaStateInfo = SpringContextHolder.getDataManager().takeLuaState();
        L = luaStateInfo.getLuaState();

        result = beginCalculate(L);
        if (!result) {
            // Stops before any score is computed; callers get an empty map and cannot tell which
            // step failed.
            SpringContextHolder.getDataManager().closeLuaState(L, "beginCalculate");
            return Collections.emptyMap();
        }

        result = initTeamInfo(player, L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "initTeamInfo");
            return Collections.emptyMap();
        }

        Map<Long, Integer> cardBattleScoreMap = new HashMap<>();
        for (Card card : player.cardModular.getBattleCards().values()) {
            // cardId -1 selects every card; otherwise only the card with that PK id is scored, so
            // an unknown id gives an empty map after a full begin, init and end round.
            if (cardId == -1 || card.getBean().getPKId() == cardId) {
                // CalcBattleScore is called with the battle position, not the card id, and one
                // result is expected.
                L.getField(LuaState.LUA_GLOBALSINDEX, "CalcBattleScore");
                L.pushNumber((double)card.getBean().getPositionId());
                if (L.pcall(1, 1, 0) != 0) {
                    SpringContextHolder.getDataManager().closeLuaState(L, "CalcBattleScore");
                    return Collections.emptyMap();
                }

                luaObject = L.getLuaObject(-1);
                // intValue truncates the Lua number toward zero, e.g. 1523.8 becomes 1523.
                cardBattleScoreMap.put(card.getBean().getPKId(), new Double(luaObject.getNumber()).intValue());

                // Popping the result returns the stack to its starting height, so each iteration
                // reads its own score at index -1.
                L.pop(1);
            }
        }

        // EndCalcAttr runs after all scores are read; if it fails, the computed scores are
        // discarded and an empty map is returned.
        result = endCalculate(L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "endCalculate");
            return Collections.emptyMap();
        }

        return cardBattleScoreMap;
    }
    catch (Exception e) {
        logger.error("lua战力计算函数调用出现异常", e);
        return Collections.emptyMap();
    }
    finally {
        SpringContextHolder.getDataManager().returnLuaState(luaStateInfo);
    }
}

/**
 * Same begin, init and end round as getCardBattleScore, but each selected card's attributes are
 * computed and copied into a CardPropData keyed by PK id.
 */
public static Map<Long, CardPropData> getCardPropData(GamePlayer player, long cardId) {
    LuaState L = null;
    LuaStateInfo luaStateInfo = null;
    boolean result = true;
    LuaObject luaObject = null;

    try {
        luaStateInfo = SpringContextHolder.getDataManager().takeLuaState();
        L = luaStateInfo.getLuaState();
        Map<Long, CardPropData> cardActorDataMap = new HashMap<>();

        result = beginCalculate(L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "beginCalculate");
            return Collections.emptyMap();
        }

        result = initTeamInfo(player, L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "initTeamInfo");
            return Collections.emptyMap();
        }

        for (Card card : player.cardModular.getBattleCards().values()) {
            // Same rule as the score method: -1 keeps every card, any other value keeps only the
            // matching PK id.
            if (cardId != -1 && card.getBean().getPKId() != cardId) {
                continue;
            }

            //计算Attrs（出战位置）
            L.getField(LuaState.LUA_GLOBALSINDEX, "CalcAttrs");
            L.pushNumber((double)card.getBean().getPositionId());
            if (L.pcall(1, 1, 0) != 0) {
                SpringContextHolder.getDataManager().closeLuaState(L, "CalcAttrs");
                return Collections.emptyMap();
            }
            // The CalcAttrs result is wrapped in a LuaObject before the stack slot is popped, and
            // pushed back below with luaObject.push() as the argument to WrapAttrsToDict.
            luaObject = L.getLuaObject(-1);

            L.pop(1);

            //wrapAttrs（luaObject:返回值）
            L.getField(LuaState.LUA_GLOBALSINDEX, "WrapAttrsToDict");
            // The function is pushed first and its single argument second, as pcall(1, 1, 0)
            // expects.
            luaObject.push();
            if (L.pcall(1, 1, 0) != 0) {
                SpringContextHolder.getDataManager().closeLuaState(L, "WrapAttrsToDict");
                return Collections.emptyMap();
            }
            luaObject = L.getLuaObject(-1);

            L.pop(1);

            //Copy to cardActorData
            CardPropData cardPropData = new CardPropData();
            // ObjDataLoader fills cardPropData from the value WrapAttrsToDict returned; the map
            // reaches the caller only if endCalculate then succeeds.
            ObjDataLoader.loadData(luaObject, L, cardPropData);
            cardActorDataMap.put(card.getBean().getPKId(), cardPropData);

        }

        result = endCalculate(L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "endCalculate");
            return Collections.emptyMap();
        }

        return cardActorDataMap;
    }
    catch (Exception e) {
        logger.error("lua属性计算函数调用出现异常", e);
        return Collections.emptyMap();
    }
    finally {
        SpringContextHolder.getDataManager().returnLuaState(luaStateInfo);
    }
}

/**
 * Runs the same begin and init round, then returns the string DumpCampData produces for the team
 * just pushed; unlike the map methods, failures return null.
 */
public static String getDumpCampData(GamePlayer player) {
    LuaState L = null;
    LuaStateInfo luaStateInfo = null;
    boolean result = true;
    LuaObject luaObject = null;

    try {
        luaStateInfo = SpringContextHolder.getDataManager().takeLuaState();
        L = luaStateInfo.getLuaState();

        result = beginCalculate(L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "beginCalculate");
            return null;
        }

        result = initTeamInfo(player, L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "initTeamInfo");
            return null;
        }

        L.getField(LuaState.LUA_GLOBALSINDEX, "DumpCampData");
        if (L.pcall(0, 1, 0) != 0) {
            SpringContextHolder.getDataManager().closeLuaState(L, "DumpCampData");
            return null;
        }

        // The string is read from the LuaObject before its stack slot is popped and before
        // EndCalcAttr runs.
        luaObject = L.getLuaObject(-1);
        String dumpCampData = luaObject.getString();

        L.pop(1);

        result = endCalculate(L);
        if (!result) {
            SpringContextHolder.getDataManager().closeLuaState(L, "endCalculate");
            return null;
        }

        return dumpCampData;
    }
    catch (Exception e) {
        logger.error("lua战力计算函数调用出现异常", e);
        return null;
    }
    finally {
        SpringContextHolder.getDataManager().returnLuaState(luaStateInfo);
    }
}

/**
 * Needs no begin or init round: DumpBattle receives the battle id, the seed, the blue side's data
 * string and the red side's string or nil.
 */
public static String dumpBattle(BattleInfo battleInfo) {
    LuaState L = null;
    LuaStateInfo luaStateInfo = null;

    try {
        luaStateInfo = SpringContextHolder.getDataManager().takeLuaState();
        L = luaStateInfo.getLuaState();

        String battleDataStr = "";
        L.getField(LuaState.LUA_GLOBALSINDEX, "DumpBattle");
        L.pushNumber(battleInfo.getBattleId());
        L.pushNumber(battleInfo.getSeed());
        L.pushString(battleInfo.getBlueSide().getBattleDataStr());
        // A missing red side is passed as nil, which keeps the argument count at four.
        if (battleInfo.getRedSide() != null) {
            L.pushString(battleInfo.getRedSide().getBattleDataStr());
        } else {
            L.pushNil();
        }

        LuaObject luaObject = null;
        if (L.pcall(4, 1, 0) != 0) {
            SpringContextHolder.getDataManager().closeLuaState(L, "DumpBattle");
            return null;
        }

        luaObject = L.getLuaObject(-1);
        // The result is taken through the LuaObject's toString conversion; any Lua error or
        // exception returns null.
        battleDataStr = luaObject.toString();
        L.pop(1);

        return battleDataStr;
    }
    catch (Exception e) {
        logger.error("lua战斗结果计算函数调用出现异常", e);
        return null;
    }
    finally {
        SpringContextHolder.getDataManager().returnLuaState(luaStateInfo);
    }
}

/**
 * Two Lua steps share one borrowed state: DumpBattle builds a battle data string that is stored on
 * battleInfo, then SimulateBattleEx simulates it and its result is copied into a BattleResultData.
 */
public static BattleResultData getBattleResult(BattleInfo battleInfo) {
    LuaState L = null;
    LuaStateInfo luaStateInfo = null;

    try {
        luaStateInfo = SpringContextHolder.getDataManager().takeLuaState();
        L = luaStateInfo.getLuaState();

        L.getField(LuaState.LUA_GLOBALSINDEX, "DumpBattle");
        L.pushNumber(battleInfo.getBattleId());
        L.pushNumber(battleInfo.getSeed());
        L.pushString(battleInfo.getBlueSide().getBattleDataStr());
        if (battleInfo.getRedSide() != null) {
            L.pushString(battleInfo.getRedSide().getBattleDataStr());
        } else {
            L.pushNil();
        }
        // The operation record is the fifth argument, so this call passes five values where
        // dumpBattle passes four.
        L.pushString(battleInfo.getOperationRecord());

        LuaObject luaObject = null;
        if (L.pcall(5, 1, 0) != 0) {
            SpringContextHolder.getDataManager().closeLuaState(L, "DumpBattle");
            return null;
        }

        luaObject = L.getLuaObject(-1);
        // Stored on battleInfo before SimulateBattleEx, which reads it back from there; swapping
        // the steps would simulate whatever value battleInfo held before.
        battleInfo.setBattleDataStr(luaObject.getString());

        L.pop(1);

        L.getField(LuaState.LUA_GLOBALSINDEX, "SimulateBattleEx");
        L.pushString(battleInfo.getBattleDataStr());
        if (L.pcall(1, 1, 0) != 0) {
            SpringContextHolder.getDataManager().closeLuaState(L, "SimulateBattleEx");
            return null;
        }

        luaObject = L.getLuaObject(-1);
        BattleResultData battleResultData = new BattleResultData();
        // Null is returned on any Lua error or exception, so callers check for it before use.
        ObjDataLoader.loadData(luaObject, L, battleResultData);

        L.pop(1);

        return battleResultData;
    }
    catch (Exception e) {
        logger.error("lua战斗结果计算函数调用出现异常", e);
        return null;
    }
    finally {
        SpringContextHolder.getDataManager().returnLuaState(luaStateInfo);
    }
}

/**
 * Logs each stack slot from index 1 up to the top between two banner lines at error level; it only
 * reads the stack, so the state is left unchanged.
 */
public static void stackPrint(String functionName, LuaState L) {
    logger.error(functionName + "--------------------------------------------------begin dump lua stack-------------------------------------------------");
    {
        int idx = 0;
        int top = L.getTop();
        for (idx = 1; idx <= top; ++idx) {
            // Slots are tested as string, boolean, then number, and anything else is logged
            // through its LuaObject string form.
            if (L.isString(idx)) {
                logger.error(L.toString(idx));
            } else if (L.isBoolean(idx)) {
                logger.error(L.toBoolean(idx) ? "true " : "false ");
            } else if (L.isNumber(idx)) {
                logger.error(L.toNumber(idx) + "");
            } else {
                logger.error(L.getLuaObject(idx).toString());
            }
        }
    }
    logger.error(functionName + "***************************************************end dump lua stack***************************************************");
}
}
