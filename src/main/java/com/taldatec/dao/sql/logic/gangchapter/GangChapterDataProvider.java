/*
 * Persists gang chapter records by reading each bean's pending operation type and calling the
 * matching DAO method, then resetting the type to NONE once the call returns. savePojo handles a
 * single pojo and savePojos handles a collection; both skip dissociated pojos and act on ADD,
 * UPDATE and DELETE. In savePojos, a successful delete also removes the pojo from the collection
 * it was given. Errors are logged and turned into false or null results instead of being thrown.
 */
package com.taldatec.dao.sql.logic.gangchapter;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 异界魔宫（帮派挑战梦魔）<br/>
 *
 */
public class GangChapterDataProvider extends BaseDataProvider
{

    private static final Logger logger = Logger.getLogger(GangChapterDataProvider.class);
    private static GangChapterDataProvider instance = null;
   /**
    * Fetched from the server DAO manager when the singleton is built on the first getInstance
    * call.
    */
   private IGangChapterDao dao = (IGangChapterDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGangChapterDao.class);

    /**
     * Creates the provider on the first call and returns that same instance after that.
     */
    public static GangChapterDataProvider getInstance()
    {
        if (instance == null)
        {
            instance = new GangChapterDataProvider();
        }
        return instance;
    }


    /**
     * 添加帮派挑战梦魇章节信息
     * @param gangChapterBean 帮派挑战梦魔数据
     * @return 是否添加成功
     * 
     */
    public boolean addGangChapterBean(GangChapterBean gangChapterBean)
    {
        try
        {
            dao.addGangChapterBean(gangChapterBean);
            // This line is reached only when the insert did not throw. If the insert fails, the
            // bean keeps ADD for the next save.
            gangChapterBean.setOperatorType(OperateType.NONE);
            return true;
        }
        catch (Exception e)
        {
            logger.error("【addGangChapterBean(" + gangChapterBean.toString() + ")】【t_game_gang_chapter】添加仙盟秘宝数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 获取角色仙盟秘宝数据集合
     * @param gangId  帮派id
     * @return 角色仙盟秘宝数据集合
     * 
     */
    public List<GangChapterBean> getGangChapterBeanList(long gangId)
    {
        try
        {
            return dao.getGangChapterBeanList(gangId);
        }
        catch (Exception e)
        {
            logger.error("【getGangChapterBean】【t_game_gang_chapter】获取角色仙盟秘宝数据集合时抛出异常，异常信息：" + e.getMessage(), e);
            // Returns null on failure, which is different from the empty list a query returns for
            // a gang with no rows.
            return null;
        }
    }

    /**
     * 更新帮派挑战梦魔章节信息
     * @param gangChapterBean 帮派挑战梦魔章节数据
     * @return 是否更新成功
     * 
     */
    public boolean updateGangChapterBean(GangChapterBean gangChapterBean)
    {
        try
        {
            int result = dao.updateGangChapterBean(gangChapterBean);
            gangChapterBean.setOperatorType(OperateType.NONE);
            // Zero or several updated rows both count as failure; the caller gets false but
            // the bean is still reset to NONE above.
            if (result != 1)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            logger.error("【updateGangChapterBean(" + gangChapterBean + ")】【t_game_gang_chapter】更新仙盟秘宝数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * <pre>
     * 执行安全的数据库操作
     * 执行数据库操作时，先检测pojo是否含有其他线程数据
     * </pre>
     */
    public void savePojo(BasePojo pojo)
    {
        if (pojo == null)
        {
            return;
        }
        // Dissociated pojos are ignored, the same way savePojos ignores them.
        if (pojo.isDissociate())
        {
            return;
        }
        try
        {
            GangChapterBean gangChapterBean = (GangChapterBean) pojo.getBean();
            OperateType curType = gangChapterBean.getOperatorType();
            // NONE and any other type make no call. A null type throws here, and the catch below
            // logs it.
            switch (curType)
            {
                case ADD:
                    addGangChapterBean(gangChapterBean);
                    break;
                case UPDATE:
                    updateGangChapterBean(gangChapterBean);
                    break;
                case DELETE:
                    deleteGangChapterBean(gangChapterBean);
                    break;
            }
        }
        catch (Exception e)
        {
            logger.error("数据库操作出现异常", e);
        }
    }

    /**
     * <pre>
     * 执行安全的数据库操作
     * 执行数据库操作时，先检测pojo是否含有其他线程数据
     * </pre>
     */
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        if (pojoList == null || pojoList.size() == 0)
        {
            return;
        }
        try
        {
            // An explicit Iterator is used so that a deleted pojo can be removed through it during
            // the loop.
            for (Iterator it = pojoList.iterator(); it.hasNext();)
            {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate())
                {
                    continue;
                }
                GangChapterBean gangChapterBean = (GangChapterBean) pojo.getBean();
                OperateType curType = gangChapterBean.getOperatorType();
                switch (curType)
                {
                    case ADD:
                        addGangChapterBean(gangChapterBean);
                        break;
                    case UPDATE:
                        updateGangChapterBean(gangChapterBean);
                        break;
                    case DELETE:
                        // The pojo is removed only when exactly one row was deleted. After a
                        // zero-row delete the pojo stays in the collection, though its type has
                        // already been reset to NONE.
                        boolean hasDelete = deleteGangChapterBean(gangChapterBean);
                        if (hasDelete)
                        {
                            // The collection's iterator must support remove. If it does not, the
                            // exception thrown here ends the loop and is logged below.
                            it.remove();
                        }
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Control arrives here after the first exception that escapes the loop, so every pojo
            // after the failing one is left unsaved.
            logger.error("数据库操作出现异常", e);
        }
    }
    
    /**
     * 删除帮派秘宝记录
     */
    public boolean deleteGangChapterBean(GangChapterBean gangChapterBean) {
        try{
        	int result = dao.deleteGangChapterBean(gangChapterBean);
        	// The type is reset before the row count is checked, so a delete that matched nothing
        	// is not tried again on the next save.
        	gangChapterBean.setOperatorType(OperateType.NONE);
        	// For example, a result of 1 returns true, and savePojos then drops the pojo. A result
        	// of 0 returns false, and the pojo stays in the collection.
        	if(result != 1){
        		return false;
        	}
        	return true;
        }catch(Exception e){
        	logger.error("【deleteGangChapterBean("+gangChapterBean+")】【t_game_gang_chapter】删除帮派秘宝数据时抛出异常，异常信息：" +e.getMessage(),e);
        	return false;
        }
    }

}
