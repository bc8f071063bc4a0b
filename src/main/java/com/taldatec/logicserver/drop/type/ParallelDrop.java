/*
 * Drops each entry of a group on its own, so one call can add any number of goods. With no
 * counters in the group, every entry is rolled against a range of 10000 with its Probability. With
 * counters, entries that have a CounterNum go through the player's drop counter first, and the
 * rest are rolled the same way. release is called after all entries are processed.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.util.GameUtil;

import java.util.List;

/**
 * 并行掉落
 */
public class ParallelDrop extends DropRule {
    public ParallelDrop(DropGroup dropGroup) {
        super(dropGroup);
    }

    @Override
    public void drop(int groupId) {
        List<DropDefData> counters = DropDefDataManager.getInstance().getCounters(groupId);
        if(counters.size()>0){
            for (DropDefData dropDefData:DropDefDataManager.getInstance().getDropGroupData(groupId)){
                // A counter entry can drop only if useAble passes; an unusable one gets no roll at
                // all.
                if(dropDefData.CounterNum>0){
                    if(getOwner().roleDropCountModular.useAble(dropDefData,true)){
                        if(getOwner().roleDropCountModular.dropAble(dropDefData,true)){
                            getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                            // continue stops a counter drop from being rolled again by chance, so
                            // each entry adds goods at most once per call.
                            continue;
                        }
                        // Chance fallback for a usable counter that did not drop: a fresh roll out
                        // of 10000 is judged against Probability, so 2500 weighs a quarter of the
                        // range.
                        if(getOwner().roleDropCountModular.dropAble(dropDefData,GameUtil.randomInt(10000),dropDefData.Probability)){
                            getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                        }
                    }
                }else{
                    // Entries without a counter ignore the counter module entirely.
                    if(GameUtil.isRandomIn(10000,dropDefData.Probability)){
                        getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                    }
                }
            }

        }
        else{
            //无计数器时每项独立按概率掉落
            for (DropDefData dropDefData:DropDefDataManager.getInstance().getDropGroupData(groupId)){
                if(GameUtil.isRandomIn(10000,dropDefData.Probability)){
                    //添加到掉落实例中
                    getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                }
            }
        }
        super.release();
    }
}
