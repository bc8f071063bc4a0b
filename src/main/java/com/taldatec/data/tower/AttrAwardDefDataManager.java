/*
 * Tracks the smallest and largest received IDs so that three award IDs can be drawn at random from
 * that span.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

public class AttrAwardDefDataManager extends AbstractDataManager<AttrAwardDefData>
{

	private static AttrAwardDefDataManager singleton;
    
    public static AttrAwardDefDataManager getInstance()
    {
        DataManager.dataReadLock.lock();
		
        if(singleton == null)
            singleton = new AttrAwardDefDataManager();

        DataManager.dataReadLock.unlock();
        return singleton;
    }
    
    private AttrAwardDefDataManager() { super(AttrAwardDefData.class); }
    
    /**
     * Both bounds start at opposite extremes, so the first received ID sets both.
     */
    private int minId = Integer.MAX_VALUE;
    private int maxId = Integer.MIN_VALUE;
    
    @Override
    public void dataReceive(int dataId, AttrAwardDefData data)
    {
    	super.dataReceive(dataId, data);
    	minId = dataId <= minId ? dataId : minId;
    	maxId = dataId >= maxId ? dataId : maxId;
    }
    

    /**
     * Each of the three draws is independent, and nothing here stops the same ID from appearing
     * more than once. Every drawn ID must have a row, because the ID is read straight from the
     * looked-up row.
     */
    public List<Integer> getRandomAttrAwardDefMenu()
    {
    	List<Integer> attrAwardDefRefIds = new ArrayList<Integer>();
    	for(int i = 0; i < 3; ++i)
    	{
    		int randomId = MathTool.getRandomInScope(minId, maxId);
    		attrAwardDefRefIds.add(((AttrAwardDefData)getDefData(randomId)).ID);
    	}
    	return attrAwardDefRefIds;
    }
}
