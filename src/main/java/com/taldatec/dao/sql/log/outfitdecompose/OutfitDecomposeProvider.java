/*
 * Batches equipment-decompose log beans. addLogBean appends to a shared buffer, and once the
 * buffer reaches the configured batch size it queues a copy for insertion on the log task executor
 * and clears the buffer. checkLeft sends any partial batch and does nothing on an empty buffer.
 * Reads go straight to the DAO, with exceptions logged and turned into null.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class OutfitDecomposeProvider extends BaseDataProvider implements ILogProvider{
	private OutfitDecomposeProvider() {
	}
	
	private static OutfitDecomposeProvider instance;
	
	public static OutfitDecomposeProvider getInstance() {
		if (instance == null) {
			instance = new OutfitDecomposeProvider();
		}
		return instance;
	}
		
	public void savePojo(BasePojo pojo) {
		
	}

	 
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	private Logger logger = Logger.getLogger(OutfitDecomposeProvider.class);
	
	List<BaseLogBean> beanDeque = new  ArrayList<BaseLogBean>();
	/**
	 * Looked up once per instance from the log server DAO manager, which must already be
	 * configured when the instance is created.
	 */
	private IOutfitDecomposeDao dao = (IOutfitDecomposeDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOutfitDecomposeDao.class);
	@Override
	public synchronized  boolean  addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Each add grows the buffer by one under the lock, so a flush always carries exactly the
		// batch size. If the batch size were 100, the 100th add would send 100 beans and the 101st
		// would start a fresh buffer of one.
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addOutfitDecomposeBean(temp);
				}
			}.getIn();
		}

		return true;
	}
	
	@Override
	public synchronized  void checkLeft() {
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addOutfitDecomposeBean(temp);
				}
			}.getIn();
		}
	}
	

	public OutfitDecomposeBean getOutfitDecomposeBean(long id){
		try {
			return dao.getOutfitDecomposeBean(id);
		} catch(Exception e) {
			logger.error("【getOutfitDecomposeBean(" + id + ")】【t_log_outfit_decompose】异常信息：" + e.getMessage(), e);
		}
		return null;
	}

}
