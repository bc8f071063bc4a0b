package com.taldatec.data.grain;

import com.taldatec.data.BaseDefData;

/**
 * 角斗士开关表
 */
public class GrainOpenDefData extends BaseDefData {

    public	int 	ID  ;
    public	int 	Week  ;			    //星期   NUMBER
    public	int 	StartTime  ;		//开启时间   NUMBER
    public	int 	FinishTime  ;		//结束时间   NUMBER
    public	int 	CloseTime  ;		//关闭时间   NUMBER
    public	int 	RobInitCount  ;		//抢夺初始次数   NUMBER
    public	int 	RevengeInitCount  ;	//复仇初始次数   NUMBER
    public	int 	RobRecoverPeriod  ;	// 可移动角斗士抢夺恢复周期   NUMBER
    public	int 	FastenGrainRecoverNum  ;	//固定角斗士厂历史最高分数   NUMBER
    public	int 	FastenGrainRecoverPeriod  ;	//固定角斗士分数恢复周期   NUMBER
    public	int 	RobMovablePercent  ;	//抢夺可移动比例   NUMBER
    public	int 	RobFastenPercent  ;	//抢夺固定角斗士比例   NUMBER
    public	int 	WinDropId  ;		//获胜   NUMBER
    public	int 	LoseDropId  ;	//失败   NUMBER
    public	int 	BuyRobPriceGroupId  ;	//获得抢夺次数所需花费 掉落ID   NUMBER
    public	int 	BuyRevengePriceGroupId  ;	//购买复仇次数需要花费 掉落ID   NUMBER
}
