/*
 * Contract for per-role drop counters: minimum-count checks, guaranteed drops after enough misses,
 * probability rolls, reading a counter's value and clearing all counters.
 */
package com.taldatec.logicserver.modular.dropcount;

import com.taldatec.data.dropdef.DropDefData;

public interface IRoleDropCountModular
{

    public boolean useAble(DropDefData counter, boolean add);

    /**
     * 判断是多少次必定产生掉落，类似于保底的vip暴物装备
     * 
     * @param counter
     * @param dropAble
     * @return
     */
    public boolean dropAble(DropDefData counter, boolean dropAble);

    public boolean dropAble(DropDefData counter, int randomNum, int probabilityNum);

    public int getCountData(DropDefData counter);

    public void gmClear();
}
