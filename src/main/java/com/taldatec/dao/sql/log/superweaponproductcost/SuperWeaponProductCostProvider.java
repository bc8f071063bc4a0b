/*
 * Collects log beans in a shared in-memory list and writes them to the log database in batches
 * through ISuperWeaponProductCostDao, and also offers lookups that swallow errors. addLogBean
 * flushes a copy once the list reaches BATCH_SQL_SIZE, and checkLeft flushes any remainder; each
 * flush wraps the insert in a Task on the log executor's default queue. Both methods are
 * synchronized on the instance, so the copy and the clear happen as one step. The reads log the
 * error with the table name and return null when the DAO throws.
 */
package com.taldatec.dao.sql.log.superweaponproductcost;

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
 * @ClassName: SuperWeaponProductCostProvider 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SuperWeaponProductCostProvider extends BaseDataProvider implements ILogProvider {
	private static SuperWeaponProductCostProvider instance;

	private SuperWeaponProductCostProvider() {

	}

	public static SuperWeaponProductCostProvider getInstance() {
		if (instance == null) {
			instance = new SuperWeaponProductCostProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(SuperWeaponProductCostProvider.class);

	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	// The DAO is fetched while the single instance is constructed, so the log server DAO manager
	// has to exist before getInstance is first called.
	private ISuperWeaponProductCostDao dao = (ISuperWeaponProductCostDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ISuperWeaponProductCostDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Because each append is checked and the list is cleared as soon as it reaches the
		// threshold, it can never pass that size, so equality catches every full batch.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
			// 写入当前已存入的内容
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			// The task receives its own copy, so clearing the shared list here cannot affect a
			// batch whose insert has not yet run.
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addSuperWeaponProductCostBean(temp);
				}
			}.getIn();
		}
		return true;
	}


	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size()>0){
			// 写入当前已存入的内容
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addSuperWeaponProductCostBean(temp);
				}
			}.getIn();
		}
		
	}
	

	
	public SuperWeaponProductCostBean getSuperWeaponProductCostBean(long id){
		SuperWeaponProductCostBean superWeaponProductCostBean;
		try{
			superWeaponProductCostBean = dao.getSuperWeaponProductCostBean(id);
		}catch (Exception e) {
			logger.error("【getSuperWeaponProductCostBean("+id+")】【t_log_super_weapon_product_cost】异常信息："+e.getMessage(),e);
			superWeaponProductCostBean=null;
		}
		return superWeaponProductCostBean;
	}


	// Returns null rather than an empty list when the query throws, so callers must check for null
	// before iterating over the result.
	public List<SuperWeaponProductCostBean> getSuperWeaponProductCostBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type) {
		List<SuperWeaponProductCostBean> superWeaponProductCostBeans;
		try{
			superWeaponProductCostBeans = dao.getSuperWeaponProductCostBeanList(roleId, start_time, end_time, item_id,page,op_type);
		}catch (Exception e) {
			logger.error("【getSuperWeaponProductCostBeanList("+roleId+")】【t_log_super_weapon_product_cost】异常信息："+e.getMessage(),e);
			superWeaponProductCostBeans=null;
		}
		return superWeaponProductCostBeans;
	}
}
