package com.taldatec.data.grain;

import com.taldatec.data.BaseDefData;

/**
 * 角斗士初始表
 */
public class GrainInitDefData extends BaseDefData {

    public	int 	ID  ;
    public	int 	Rank  ;				//排名   NUMBER
    public	int 	MovableGrain  ;		//可移动角斗士初始值   NUMBER
}
