/*
 * Periodic task that raises the OpenFund global counter by
 * ConstantDefData.GENERAL_WELFARE_TASK_INCREASE on each run. It hands a callback to
 * GlobalDataModular.changeData for the OpenFund entry, and the callback adds to the count only
 * when the stored data is an OpenFundGlobalData.
 */
package com.taldatec.logicserver.task;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.OpenFundGlobalData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralWelfareAutoIncreTask extends DelayTask {

	private static final Logger logger = LoggerFactory.getLogger(GeneralWelfareAutoIncreTask.class);

	public GeneralWelfareAutoIncreTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		try {
			GlobalDataModular globalDataModular = (GlobalDataModular) SpringContextHolder.getBean("globalDataModular");
			globalDataModular.changeData(EGlobalDataType.OpenFund, new GlobalDataModular.IChange() {
				// Returns true after adding to the count, and false, leaving the data untouched,
				// when the entry is of some other type.
				@Override
				public boolean change(GlobalData globalData) {
					if (globalData instanceof OpenFundGlobalData) {
						OpenFundGlobalData data = ((OpenFundGlobalData) globalData);
						data.addCount(ConstantDefData.GENERAL_WELFARE_TASK_INCREASE);
						return true;
					}
					return false;
				}
			});
		} catch (Exception e) {
			// Only the exception's string form is logged, without its stack trace, and the
			// exception does not leave the task.
			logger.error("定时任务增加全民福利购买人数时异常：" + e);
		}
	}
}
