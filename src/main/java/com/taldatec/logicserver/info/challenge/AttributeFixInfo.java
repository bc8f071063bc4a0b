/*
 * Mutable holder for one attribute adjustment: the attribute type id, a flat amount to add and a
 * percentage to add, all set in the constructor and changeable through setters.
 */
package com.taldatec.logicserver.info.challenge;

public class AttributeFixInfo {

	private int attributeTypeId;
	private int addNum;
	private int addPercent;
	public AttributeFixInfo(int attributeTypeId, int addNum, int addPercent) {
		this.attributeTypeId = attributeTypeId;
		this.addNum = addNum;
		this.addPercent = addPercent;
	}
	public int getAttributeTypeId() {
		return attributeTypeId;
	}
	public void setAttributeTypeId(int attributeTypeId) {
		this.attributeTypeId = attributeTypeId;
	}
	public int getAddNum() {
		return addNum;
	}
	public void setAddNum(int addNum) {
		this.addNum = addNum;
	}
	public int getAddPercent() {
		return addPercent;
	}
	public void setAddPercent(int addPercent) {
		this.addPercent = addPercent;
	}
}
