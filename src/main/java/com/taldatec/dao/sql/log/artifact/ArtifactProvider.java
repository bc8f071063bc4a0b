package com.taldatec.dao.sql.log.artifact;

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

/**
 * Buffers artifact log beans and writes them in batches through queued tasks, and also serves
 * artifact log reads. addLogBean appends under the instance lock and, when the buffer reaches
 * BATCH_SQL_SIZE, snapshots and clears it and queues a Task for the insert. checkLeft flushes any
 * remainder. Both read methods delegate to the DAO and return a logged null on failure.
 */
public class ArtifactProvider extends BaseDataProvider implements ILogProvider{
	private static ArtifactProvider instance;
	
	private ArtifactProvider(){
		super();
	}
	
	/**
	 * The instance is created lazily, and its DAO is resolved from the Spring holder at that first
	 * call.
	 */
	public static ArtifactProvider getInstance() {
		if (instance == null) {
			instance = new ArtifactProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(ArtifactProvider.class);
	
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private IArtifactDao dao = (IArtifactDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IArtifactDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// The buffer is tested for equality: it grows by one bean per call under the lock and is
		// cleared at that size, so through this method it cannot pass BATCH_SQL_SIZE.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
			// The copy gives the queued task a list that later adds and clears on the buffer do
			// not touch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addArtifactBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Only a non-empty buffer queues a task, so calling this repeatedly costs nothing.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addArtifactBean(temp);
				}
			}.getIn();
		}
	}

	public ArtifactBean getArtifactBean(long id) {
		try {
			return this.dao.getArtifactBean(id);
		} catch (Exception e) {
			logger.error("【"+"getArtifactBean"+"("+id+")"+"】"+"【t_log_artifact】"+"异常信息：" + e.getMessage(),e);	
		}
		return null;
	}
	
	/**
	 * Forwards the filters, the 1-based page and op_type to the DAO. An exception is logged with
	 * the role id and yields null rather than a list.
	 */
	public List<ArtifactBean> getArtifactBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type) {
		try {
			return this.dao.getArtifactBeanList(roleId,start_time,end_time,item_id,page,op_type);
		} catch (Exception e) {
			logger.error("【"+"getArtifactBeanList"+"("+roleId+")"+"】"+"【t_log_artifact】"+"异常信息：" + e.getMessage(),e);	
		}
		return null;
	}
}
