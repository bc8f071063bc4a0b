/*
 * Buffers piece log beans in memory, writes them to the log server in batches, and wraps the DAO
 * reads with error logging. addLogBean and checkLeft share the buffer under the instance lock.
 * Each flush copies and empties the buffer, then runs the batch insert inside a Task built on the
 * log executor's default queue. checkLeft pushes out a partial batch.
 */
package com.taldatec.dao.sql.log.piece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PieceProvider extends BaseDataProvider implements ILogProvider {
	private static PieceProvider instance;

	private PieceProvider() {
	}

	/**
	 * Creates the single instance on the first call. The logger and DAO lookup field initializers
	 * run then.
	 */
	public static PieceProvider getInstance() {
		if (instance == null) {
			instance = new PieceProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(PieceProvider.class);

	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private IPieceDao dao = (IPieceDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IPieceDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Flushes when the size equals BATCH_SQL_SIZE. Every flush empties the buffer under the
		// lock, so the count starts again from zero after each batch.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addPieceBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Sends whatever is left, however few beans. An empty buffer starts no task.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addPieceBean(temp);
				}
			}.getIn();
		}
	}
	
	public PieceBean getPieceBean(long id) {
		try {
			return dao.getPieceBean(id);
		} catch (Exception e) {
			logger.error("【getPieceBean(" + id + ")】【t_log_piece】异常信息："+ e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Filters by op type with no play type. The null passed here becomes -1 in PieceDao.
	 */
	public List<PieceBean> getPieceBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type,EDropType pieceType) {
		try {
			return dao.getPieceBeanList(roleId,null,start_time,end_time,item_id,page,op_type,pieceType);
		} catch (Exception e) {
			logger.error("【getPieceBeanList(" + roleId + ")】【t_log_piece】异常信息："+ e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Filters by play type and passes -1 for op_type. A null result means the query threw and the
	 * exception was logged.
	 */
	public List<PieceBean> getPieceBeanList(long roleId,EPlayType playtype,String start_time,String end_time,int item_id,int page,EDropType pieceType) {
		try {
			return dao.getPieceBeanList(roleId,playtype,start_time,end_time,item_id,page,-1,pieceType);
		} catch (Exception e) {
			logger.error("【getPieceBeanList(" + roleId + ")】【t_log_piece】异常信息："+ e.getMessage(), e);
		}
		return null;
	}
}
