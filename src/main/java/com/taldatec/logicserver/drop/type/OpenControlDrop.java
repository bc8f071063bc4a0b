/*
 * Drops at most one entry: the group's entries are scanned in table order, and the first one the
 * player's open-control module reports as opened is added, then release is called.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;

/**
 * 数值开放掉落
 *      按顺序通过数值开放模块判断掉落项是否已开放,掉落第一个已开放的掉落项
 */
public class OpenControlDrop extends DropRule {
    public OpenControlDrop(DropGroup dropGroup) {
        super(dropGroup);
    }

    @Override
    public void drop(int groupId) {
        for (DropDefData dropDefData:DropDefDataManager.getInstance().getDropGroupData(groupId)){
            // Probability is passed as the key to isOpened, not used as a chance; if no entry is
            // opened, nothing drops.
            if(getDropGroup().getOwner().openControlModular.isOpened(dropDefData.Probability)){
                //添加到掉落实例中
                getDropGroup().addDropGoods(getDropGoodsInfo(dropDefData));
                break;
            }
        }
        super.release();
    }
}
