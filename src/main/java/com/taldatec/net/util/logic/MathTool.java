/*
 * Random helpers for integer ranges, chance rolls on a 1 to 10000 scale and weighted index picks,
 * plus half-up rounding and lookups that find which band of a sorted threshold list holds a value.
 * Both probability methods and getIndexWeight draw through getRandomInScope.
 */
package com.taldatec.net.util.logic;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

/**
 * 数学工具类
 */
public final class MathTool {

    /**
     * 获取指定范围随机值(包含min和max)
     */
    public static int getRandomInScope(int min,int max)
    {
        Random ran = new Random();

        // For min=3 and max=5, nextInt(3) gives 0 to 2, and adding 3 yields 3 to 5. If max is
        // below min, the bound is not positive and nextInt throws.
        return ran.nextInt((max - min) + 1) + min;
    }


    /**
     * 获取几率
     */
    public static boolean getProbability(float factor)
    {
        if (factor <= 0) {
        	return false;
        }
        
        boolean re = false;
        // The factor is scaled to parts of 10000: 0.25 gives 2500, so a roll succeeds with chance
        // 2500/10000.
        int baseNum = (int) (factor * 10000);
        int num = getRandomInScope(1,10000);

        if (num <= baseNum) {
        	re = true;
        }
        
        return re;
    }

    /**
     * 几率调用
     */
    public static boolean getProbability(int baseNum)
    {
        boolean re = false;
        // Here baseNum is already in parts of 10000, so 300 means a 3% chance.
        int num = getRandomInScope(1,10000);
        if(num <= baseNum)
        {
        	re = true;
        }
        
        return re;
    }
    
    //四舍五入 
    public static int getRoundInt(float val)
    {
    	// Going through String.valueOf rounds the printed value, so 2.5f gives 3 and -2.5f gives
    	// -3.
    	BigDecimal bd = new BigDecimal(String.valueOf(val));
    	bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
    	return bd.intValue();
    }
    
    /**
     * 根据权重  随机获取索引值 
     * @param weightList
     * @return 索引下标
     */
    public static int getIndexWeight(List<Integer> weightList)
    {
    	int total = 0;
    	for(int w : weightList)
    	{
    		total += w;
    	}
    	
    	// For weights [2,3] the total is 5. A roll of 3 passes the running sum 2 and stops at 5,
    	// giving index 1. An empty list makes the draw throw.
    	int ran = getRandomInScope(1, total);
		int weight = 0;
    	for (int i=0; i<weightList.size(); i++)
		{
    		weight += weightList.get(i);
			if(ran <= weight)
			{
				return i;
			}
		}
    	
    	return getRandomInScope(0, weightList.size()-1);
    }
    
    /**
     * 根据级别  获取所在区间的索引值 
     * @param list 级别集合  (按照升序排列)
     * @param val 级别
     * @return 索引下标,找不到则返回 -1
     */
    public static int getAscLocal(List<Integer> list, int val)
    {
		for (int i = 0; i < list.size(); i++)
		{
			int cur = list.get(i);
			// The last entry has no upper bound. With [10,20,30], 25 gives 1, 30 gives 2 and 5
			// gives -1.
			int next = ((i + 1) >= list.size())? Integer.MAX_VALUE : list.get(i + 1);
			if(val >= cur && val < next)
			{
				return i;
			}
		}
    	return -1;
    }
    
    public static int getAscLocal(List<Long> list, long val)
    {
		for (int i = 0; i < list.size(); i++)
		{
			Long cur = list.get(i);
			Long next = ((i + 1) >= list.size())? Long.MAX_VALUE : list.get(i + 1);
			if(val >= cur && val < next)
			{
				return i;
			}
		}
    	return -1;
    }
    
    /**
     * 根据级别  获取所在区间的索引值 
     * @param list 级别集合  (按照升序排列)
     * @param val 级别
     * @return 索引下标,找不到则返回 -1
     */
    public static int getAscLocal1(List<Integer> list, int val)
    {
		for (int i = 0; i < list.size(); i++)
		{
			int cur = list.get(i);
			// Bands are (previous, current]. With [10,20,30], 15 and 20 give 1, and 31 gives -1.
			int fro = ((i - 1) < 0)? Integer.MIN_VALUE : list.get(i - 1);
			if(val > fro && val <= cur)
			{
				return i;
			}
		}
    	return -1;
    }
    
    /**
     * 根据级别  获取所在区间的索引值 
     * @param list 级别集合  (按照降序排列)
     * @param val 级别
     * @return 索引下标,找不到则返回 -1
     */
    public static int getDescLocal(List<Integer> list, int val)
    {
		for (int i = 0; i < list.size(); i++)
		{
			int cur = list.get(i);
			int fro = ((i - 1) < 0)? Integer.MAX_VALUE : list.get(i - 1);
			// For descending lists, bands are [current, previous). With [30,20,10], 25 gives 1, 35
			// gives 0 and 5 gives -1.
			if(val < fro && val >= cur)
			{
				return i;
			}
		}
    	return -1;
    }
}
