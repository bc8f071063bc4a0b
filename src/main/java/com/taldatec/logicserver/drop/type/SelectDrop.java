/*
 * Adds every entry of the group to the drop group with no roll or check, so an empty group adds
 * nothing.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;

import java.util.List;

/**
 * 选择掉落
 */
public class SelectDrop extends DropRule {
    public SelectDrop(DropGroup dropGroup) {
        super(dropGroup);
    }

    @Override
    public void drop(int groupId) {
        List<DropDefData> dropDefDataList = DropDefDataManager.getInstance().getDropGroupData(groupId);
        for (DropDefData dropDefData:dropDefDataList){
            getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
        }
        // release follows once every entry is added.
        super.release();
    }
}
