/*
 * Holds one step-price row: the price a group charges from a given times count upward.
 */
package com.taldatec.data.steppricedef;

import com.taldatec.data.BaseDefData;

public class StepPriceDefData extends BaseDefData{

	public int ID;
	public int GroupID;	
	public int Times;
	public int Price;
}
