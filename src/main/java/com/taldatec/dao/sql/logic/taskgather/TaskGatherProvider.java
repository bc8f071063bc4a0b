/*
 * Lazily created singleton that saves task-gather beans according to each bean's pending operator
 * type and reads them back, wrapping every DAO call in logging. savePojo routes ADD, UPDATE and
 * DELETE to the matching helper, and each helper resets the type to NONE only when the DAO call
 * returns without throwing. savePojos uses that reset to tell whether a delete took effect, and
 * drops such beans from the caller's collection. The read methods log failures and return null.
 */
package com.taldatec.dao.sql.logic.taskgather;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TaskGatherProvider extends BaseDataProvider {

   /**
    * Built on the first getInstance() call. Building it also runs the field initializers below,
    * including the DAO lookup.
    */
   private static TaskGatherProvider instance;

   private TaskGatherProvider() {

   }

   public static TaskGatherProvider getInstance() {
      if (instance == null) {
         instance = new TaskGatherProvider();
      }
      return instance;
   }

   private Logger          logger = Logger.getLogger(TaskGatherProvider.class);

   /**
    * Looked up from the server DaoManager held by SpringContextHolder when the single instance is
    * constructed.
    */
   private ITaskGatherDao dao    = (ITaskGatherDao) SpringContextHolder
                                       .getDaoConfig().getServerDaoManager()
                                       .getDao(ITaskGatherDao.class);

   @Override
   public void savePojo(BasePojo pojo) {
      if (pojo == null) return;
      // The helpers catch their own exceptions, so this catch only sees failures such as a bean
      // that is not a TaskGatherBean, or a null operator type, which makes the switch throw.
      try {
         TaskGatherBean taskGatherBean = (TaskGatherBean) pojo.getBean();
         OperateType curType = taskGatherBean.getOperatorType();
         switch (curType) {
            case ADD:
               addTaskGatherBean(taskGatherBean);
               break;
            case UPDATE:
               updateTaskGatherBean(taskGatherBean);
               break;
            case DELETE:
               deleteTaskGatherBean(taskGatherBean);
               break;
            case NONE:
               break;
            default:
               break;
         }
      } catch (Exception e) {
         logger.error("【saveTaskGatherBean(" + pojo.toString()
                    + ")】【t_game_role_task_gather】保存时抛出异常，异常信息："
                    + e.getMessage(), e);
      }
   }

   @Override
   public void savePojos(Collection<? extends BasePojo> pojoList) {
      if (pojoList == null || pojoList.size() == 0) return;
      Iterator<? extends BasePojo> it = pojoList.iterator();
      while (it.hasNext()) {
         BasePojo pojo = it.next();
         // saving resets the operator type, so read it first
         OperateType curType = ((TaskGatherBean) pojo.getBean())
                             .getOperatorType();
         savePojo(pojo);
         // A DELETE that now reads NONE succeeded and is removed from the collection. A failed
         // delete still reads DELETE and stays. Removal needs an iterator that supports remove().
         if (curType == OperateType.DELETE
               && ((TaskGatherBean) pojo.getBean()).getOperatorType() == OperateType.NONE) {
            it.remove();
         }
      }
   }

   /**
    * Returns false on a failed insert; the operator type is reset to NONE only on success, so the
    * write is retried on a later save.
    */
   public boolean addTaskGatherBean(TaskGatherBean taskGatherBean) {
      try {
         dao.addTaskGatherBean(taskGatherBean);
         taskGatherBean.setOperatorType(OperateType.NONE);
         return true;
      } catch (Exception e) {
         logger.error("【addTaskGatherBean(" + taskGatherBean.toString()
                    + ")】【t_game_role_task_gather】异常信息：" + e.getMessage(), e);
         return false;
      }
   }

   /**
    * As with add, a failed update is logged and its pending flag kept.
    */
   public boolean updateTaskGatherBean(TaskGatherBean taskGatherBean) {
      // The row count from the DAO is not examined, so any call that returns without throwing
      // clears the flag. The same holds for add and delete.
      try {
         dao.updateTaskGatherBean(taskGatherBean);
         taskGatherBean.setOperatorType(OperateType.NONE);
         return true;
      } catch (Exception e) {
         logger.error("【updateTaskGatherBean(" + taskGatherBean.toString()
                    + ")】【t_game_role_task_gather】异常信息：" + e.getMessage(), e);
         return false;
      }
   }

   /**
    * A failed delete keeps the flag, so savePojos keeps the bean.
    */
   public boolean deleteTaskGatherBean(TaskGatherBean taskGatherBean) {
      try {
         dao.deleteTaskGatherBean(taskGatherBean);
         taskGatherBean.setOperatorType(OperateType.NONE);
         return true;
      } catch (Exception e) {
         logger.error("【deleteTaskGatherBean(" + taskGatherBean.toString()
                    + ")】【t_game_role_task_gather】异常信息：" + e.getMessage(), e);
         return false;
      }
   }

   /**
    * A query that throws is logged and turned into null.
    */
   public List<TaskGatherBean> getTaskGatherBeanList(long roleId) {
      try {
         return dao.getTaskGatherBeanList(roleId);
      } catch (Exception e) {
         logger.error("【getTaskGatherBeanList(" + roleId
                    + ")】【t_game_role_task_gather】异常信息：" + e.getMessage(), e);
      }
      return null;
   }

   public TaskGatherBean getTaskGatherBean(long roleId,
            ETaskContentType taskContentType) {
      // Only the role id goes into the log line, not the content type. Returns null when the query
      // throws.
      try {
         return dao.getTaskGatherBean(roleId, taskContentType);
      } catch (Exception e) {
         logger.error("【getTaskGatherBean(" + roleId
                    + ")】【t_game_role_task_gather】异常信息：" + e.getMessage(), e);
      }
      return null;
   }
}
