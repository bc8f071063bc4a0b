package com.taldatec.data.fashiondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.QualityType;

/**
 * One row of the fashion table; each fashion item carries up to two attribute bonuses, each a type
 * paired with its value.
 */
public class FashionDefData extends BaseDefData{
	public int 			ID; 			//ID   NUMBER
	public String 		name; 			//名字   STRING
	public AttributeType Attr1; 		//时装属性类型1   NUMBER
	public int 			Attr1Num; 		//时装属性数值1   NUMBER
	public AttributeType Attr2; 		//时装属性类型2   NUMBER
	public int 			Attr2Num; 		//时装属性数值2   NUMBER
	public QualityType 	Quality; 		//品质   NUMBER
}
