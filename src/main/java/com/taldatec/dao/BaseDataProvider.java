/*
 * Abstract contract for saving one pojo or a collection of pojos.
 */
package com.taldatec.dao;

import java.util.Collection;

/**
 * 数据提供者，提供操作数据的方法
 * 
 *
 */
public abstract class BaseDataProvider {

	public abstract void savePojo(BasePojo pojo);

	public abstract void savePojos(Collection<? extends BasePojo> pojos);
}
