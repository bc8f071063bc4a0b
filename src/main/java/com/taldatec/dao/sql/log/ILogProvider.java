/*
 * Declares how log beans are handed over: addLogBean reports a boolean outcome, and checkLeft
 * takes and returns nothing.
 */
package com.taldatec.dao.sql.log;

import com.taldatec.dao.BaseLogBean;

public interface ILogProvider {
	boolean addLogBean(BaseLogBean logBean);

	void checkLeft();
}
