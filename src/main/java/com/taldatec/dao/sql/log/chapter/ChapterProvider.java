/*
 * Buffers chapter log beans in memory and writes them to the log database in batches. addLogBean
 * appends to the shared list, and once it holds BATCH_SQL_SIZE beans it hands a copy to a Task on
 * the log executor's default queue; that task calls addChapterBean. checkLeft sends on whatever is
 * left below that size. Both methods are synchronized on the instance from getInstance, so appends
 * and flushes do not interleave. The read methods go straight to the DAO and turn any exception
 * into a logged error and a null result.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ChapterProvider extends BaseDataProvider implements ILogProvider {
	
	// 单例模式
	private ChapterProvider(){};
	private static ChapterProvider instance;
	public static ChapterProvider getInstance(){
		if(instance==null){
			instance = new ChapterProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ChapterProvider.class);
	/**
	 * Beans waiting for a write task; in this file it is only touched inside the synchronized
	 * methods.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Looked up once, from the log server's DaoManager, when the instance is created.
	 */
	private IChapterDao dao = (IChapterDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(IChapterDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			// The batch is copied before clearing so that the task keeps its own list; clearing
			// beanDeque right after does not empty the queued batch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addChapterBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Sends a partial batch, for example 3 beans waiting below the batch size go out as one
		// insert of 3; an empty list sends nothing.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addChapterBean(temp);
				}
			}.getIn();
		}
	}

	public ChapterBean getChapterBean(long id) {
		try {
			return dao.getChapterBean(id);
		} catch (Exception e) {
			logger.error("【getChapterBean(" + id + ")】"
					+ "【t_log_chapter】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

    public List<ChapterBean> getChapterBeanList(long roleId, EPlayType op_type, String start_time, String end_time,
            int item_id, int page){
    	try {
    		List<ChapterBean> result = dao.getChapterBeanList(roleId,op_type, start_time, end_time, item_id, page);
    		return result;
    	} catch (Exception e) {
    		  logger.error("【getChapterBeanList(" + roleId + ")】"
    					+ "【t_log_chapter】异常信息：" + e.getMessage(), e);
    			return null;
    	}
    }
    
}
