/*
 * Base for record types; toString delegates to GameUtil.toString on this object.
 */
package com.taldatec.data;

import com.taldatec.logicserver.util.GameUtil;

/**
 * @Description这是数据接受载体的基类  用来装二进制转换后的数据
 */
public class BaseDefData {
	@Override
	public String toString() {
		return GameUtil.toString(this);
	}
}
