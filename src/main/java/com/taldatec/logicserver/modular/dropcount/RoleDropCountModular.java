/*
 * Tracks, per player, how many attempts each drop counter has seen and decides drops by minimum
 * count, guaranteed count or random roll. A count missing from the stored map falls back to the
 * counter's DefaultCount; a successful drop resets the counter to 1, and a miss adds 1. The role's
 * RoleDropCount is created in load, before any other call.
 */
package com.taldatec.logicserver.modular.dropcount;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.dropcount.DropCountBean;
import com.taldatec.dao.sql.logic.dropcount.DropCountDataProvider;
import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.TransientModular;

public class RoleDropCountModular extends TransientModular implements IRoleDropCountModular
{

    private DropCountDataProvider roleDropCountDataProvider = DropCountDataProvider.getInstance();

    private RoleDropCount roleDropCount;

    @Override
    public int load()
    {
	DropCountBean handbookBean = roleDropCountDataProvider.getDropCountBean(player.getJoinGameRoleId());
	if (handbookBean != null)
	{
	    roleDropCount = new RoleDropCount(handbookBean);
	}
	else
	{
	    // When no row is stored, a new empty record is marked ADD so that saving inserts it.
	    roleDropCount = new RoleDropCount();
	    roleDropCount.getBean().setRoleId(player.getJoinGameRoleId());
	    roleDropCount.getBean().setOperatorType(OperateType.ADD);
	}
	return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener()
    {

    }

    @Override
    public void save()
    {
	roleDropCountDataProvider.savePojo(roleDropCount);
    }

    @Override
    public void onRoleJoinGame()
    {

    }

    private void counterAdd(DropDefData counter)
    {
	if (roleDropCount.getRoleDropCountData() != null && roleDropCount.getRoleDropCountData().get(counter.CounterNum) != null)
	{
	    roleDropCount.putCounter(counter.CounterNum, roleDropCount.getRoleDropCountData().get(counter.CounterNum) + 1);
	}
	else
	{
	    // The first change starts from DefaultCount, so a default of 0 stores 1.
	    roleDropCount.putCounter(counter.CounterNum, counter.DefaultCount + 1);
	}
    }

    private void clearCounter(int counterId)
    {
	roleDropCount.putCounter(counterId, 1);
    }

    private void counterChange(DropDefData counter, boolean dropAble)
    {
	if (dropAble)
	{
	    clearCounter(counter.CounterNum);
	}
	else
	{
	    counterAdd(counter);
	}
    }

    @Override
    public boolean useAble(DropDefData counter, boolean add)
    {
	Integer countData = getCountData(counter);
	// Example: with MinCount 5, no entry and DefaultCount 0, the count is 0 and the result is
	// false; with add true the counter becomes 1.
	boolean useAble = countData >= counter.MinCount;
	if (!useAble && add)
	{
	    counterAdd(counter);
	}
	return useAble;
    }

    @Override
    public boolean dropAble(DropDefData counter, boolean canDrop)
    {
	// Below MinCount this call already adds 1, and the drop fails without CountDemand being
	// checked.
	boolean dropAble = useAble(counter, true);
	if (dropAble)
	{
	    Integer countData = getCountData(counter);
	    // Example: with CountDemand 10 and a count of 10, canDrop true resets the counter to 1 and
	    // drops, while canDrop false stores 11 and fails.
	    dropAble = countData >= counter.CountDemand;
	    // 增加掉落的实际判定
	    dropAble = dropAble && canDrop;
	    counterChange(counter, dropAble);
	}

	return dropAble;
    }

    @Override
    public boolean dropAble(DropDefData counter, int randomNum, int probabilityNum)
    {
	boolean dropAble = randomNum < probabilityNum;
	// A miss leaves the counter unchanged, and a hit resets it only when CounterNum is positive;
	// for example, randomNum 30 with probabilityNum 50 drops.
	if (dropAble && counter.CounterNum > 0)
	{
	    counterChange(counter, dropAble);
	}
	return dropAble;
    }

    @Override
    public int getCountData(DropDefData counter)
    {
	Integer countData;
	if (roleDropCount.getRoleDropCountData() == null)
	{
	    countData = counter.DefaultCount;
	}
	else if (roleDropCount.getRoleDropCountData().get(counter.CounterNum) == null)
	{
	    countData = counter.DefaultCount;
	}
	else
	{
	    countData = roleDropCount.getRoleDropCountData().get(counter.CounterNum);
	}
	return countData;
    }

    @Override
    public void gmClear()
    {
	if (roleDropCount.getRoleDropCountData() != null)
	{
	    roleDropCount.getRoleDropCountData().clear();
	    // Rebuilds the bean's bytes as an empty list, so later reads fall back to DefaultCount.
	    roleDropCount.build();
	}
    }
}
