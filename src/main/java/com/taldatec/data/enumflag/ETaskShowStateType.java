/*
 * Visibility flag for a task: HIDE or SHOW.
 */
package com.taldatec.data.enumflag;

public enum ETaskShowStateType {

	HIDE, SHOW;

}
