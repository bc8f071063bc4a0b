/*
 * Rolls one drop for a group. Counter entries are checked first, and once any counter drops, the
 * chance roll is skipped. Otherwise one weighted pick is made among the group entries that are not
 * excluded. Unusable counters are gathered into an exclusion list, and both getMaxProbability and
 * getProbability filter by it, so the roll range and each entry's threshold cover the same
 * entries.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次掉落<br>
 *     1.检查计数器是否可用并按计数器掉落,一旦计数器掉落则不再进行概率掉落<br>
 *     2.否则在概率组内(排除不参与随机的计数器)进行概率掉落,最多掉落一个物品<br>
 */
public class OnceDrop extends DropRule {
    public OnceDrop(DropGroup dropGroup) {
        super(dropGroup);
    }

    @Override
    public void drop(int groupId) {
        List<DropDefData> counters = DropDefDataManager.getInstance().getCounters(groupId);
        // Holds the counters that fail useAble(counter,false); they count toward neither the roll
        // range nor the cumulative thresholds.
        List<DropDefData> isNotConterDrop = new ArrayList<>();
        boolean dropAble = true;//一旦计数器掉落 则本次概率性掉落停止
        if(counters.size()>0){
            for (DropDefData counter:counters){
                // After a counter has dropped, later counters still pass through useAble and
                // dropAble, but with false as the flag.
                if(getOwner().roleDropCountModular.useAble(counter,true)){//判断是否可用
                    if(getOwner().roleDropCountModular.dropAble(counter,dropAble)){//掉落
                        getDropGroup().addDropGoods(getDropGoodsInfo(counter));
                        dropAble =false;
                    }
                }

                // The counter is judged again after the drop step above, so its state after that
                // step decides whether it is excluded.
                if(!getOwner().roleDropCountModular.useAble(counter,false)){//不可用的计数器不参与概率计算
                    isNotConterDrop.add(counter);
                }else{//移除可用的记数值
                    if(isNotConterDrop.contains(counter))isNotConterDrop.remove(counter);
                }
            }
        }
        if(dropAble){
            //摇概率
            int ratio = GameUtil.randomInt(getMaxProbability(groupId,isNotConterDrop));
            for (DropDefData dropDefData:DropDefDataManager.getInstance().getDropGroupData(groupId)){
                if(!isNotConterDrop.contains(dropDefData)){
                    //随机值落在该项的累计区间内则掉落
                    if(getOwner().roleDropCountModular.dropAble(dropDefData,ratio,getProbability(dropDefData,isNotConterDrop))){
                        getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                        // The break keeps the roll to at most one item.
                        break;
                    }
                }
            }
        }
        // release runs only after all goods are added.
        super.release();
    }

    /**
     * Returns the cumulative Probability up to and including data, in table order, over the
     * entries that are not excluded.
     */
    private int getProbability(DropDefData data,List<DropDefData> isNotConterDrop){
        List<DropDefData> drop = new ArrayList<>();
        if(isNotConterDrop.size()<=0){
            drop = DropDefDataManager.getInstance().getDropGroupData(data.GroupID);
        }
        else{
            for (DropDefData dropDefData:DropDefDataManager.getInstance().getDropGroupData(data.GroupID)) {
                if(!isNotConterDrop.contains(dropDefData)){
                    drop.add(dropDefData);
                }
            }
        }
        int probability = 0;
        // If data is not in the filtered list, indexOf gives -1 and the sum stays 0.
        for (int i=0;i<=drop.indexOf(data);i++){
            DropDefData dropDefData = drop.get(i);
            probability +=dropDefData.Probability;//累计到该项为止的概率
        }
        return probability;
    }

    /**
     * Sums Probability over the entries that are not excluded; the result equals the last
     * threshold from getProbability.
     */
    private int getMaxProbability(int groupId,List<DropDefData> isNotConterDrop){
        int probability = 0;
        for (DropDefData data:DropDefDataManager.getInstance().getDropGroupData(groupId)){
            if(!isNotConterDrop.contains(data)){
                probability+=data.Probability;
            }
        }
        return probability;
    }

    private void printCounter(GamePlayer owner,List<DropDefData> counterData,int counterNum,String tag){
        for (DropDefData data:counterData){
            if(data.CounterNum==counterNum){
                System.err.println(tag+"-------------------->"+owner.roleDropCountModular.getCountData(data));
            }
        }
    }
}
