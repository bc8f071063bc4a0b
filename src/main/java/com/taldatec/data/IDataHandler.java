/*
 * Lifecycle contract: initialize reports success as a boolean, plus release and printData.
 */
package com.taldatec.data;

public interface IDataHandler
{
	public boolean initialize();
	
	public void release();
	
	public void printData();
}
