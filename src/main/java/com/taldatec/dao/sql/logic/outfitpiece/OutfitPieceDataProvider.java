/*
 * Persists outfit pieces according to the pending operation marked on each bean. savePojo and
 * savePojos skip dissociated pojos, read the bean's OperateType and dispatch to the add, update or
 * delete helper. Each helper calls the DAO and then resets the type to NONE, so a later save of
 * the same bean reaches the default branch and writes nothing. Helpers catch and log their own
 * exceptions and report failure through their return value. A single shared instance is handed out
 * by getInstance.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OutfitPieceDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(
			OutfitPieceDataProvider.class);
	
	private static OutfitPieceDataProvider instance;
	public static OutfitPieceDataProvider getInstance(){
		if(instance == null){
			instance = new OutfitPieceDataProvider();
		}
		return instance;
	}
	
	/**
	 * Resolved once, when the instance is constructed, from the server DAO manager; every helper
	 * below uses this same DAO.
	 */
	private IOutfitPieceDao dao = (IOutfitPieceDao)SpringContextHolder.getDaoConfig().
			getServerDaoManager().getDao(IOutfitPieceDao.class);
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		if(pojo.isDissociate()){
			return;
		}
		try {
			OutfitPieceBean outfitPieceBean = (OutfitPieceBean) pojo.getBean();
			OperateType curType = outfitPieceBean.getOperatorType();
			// A bean that is not an OutfitPieceBean, or a null operator type, throws here and is
			// caught and logged below. NONE and any other unlisted type fall into default and
			// write nothing.
			switch (curType) {
			case ADD:
				this.addOutfitPieceBean(outfitPieceBean);
				break;
			case UPDATE:
				this.updateOutfitPieceBean(outfitPieceBean);
				break;
			case DELETE:
				this.deleteOutfitPieceBean(outfitPieceBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】"
					+ "【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		// One try wraps the whole loop, so the first exception, such as a failed cast or a null
		// operator type, stops every remaining entry from being processed.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			BasePojo pojo=null;
			while(it.hasNext()){
				pojo=it.next();
				if(pojo.isDissociate()){
					continue;
				}
				OutfitPieceBean outfitPieceBean = (OutfitPieceBean) pojo.getBean();
				OperateType curType = outfitPieceBean.getOperatorType();
				switch (curType) {
				case ADD:
					this.addOutfitPieceBean(outfitPieceBean);
					break;
				case UPDATE:
					this.updateOutfitPieceBean(outfitPieceBean);
					break;
				// Deleted entries are dropped from the caller's collection once the row is
				// removed, so the collection must support iterator removal.
				case DELETE:
					this.deleteOutfitPieceBean(outfitPieceBean);
					// deleteOutfitPieceBean resets the type to NONE whenever the DAO call returns,
					// even if no row matched. The type stays DELETE only when the DAO threw, so
					// only that case keeps the entry in the collection.
					if(outfitPieceBean.getOperatorType() != OperateType.DELETE){
						it.remove();
					}
					break;
				default:
					break;
				}
				
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】"
					+ "【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}
	
	public boolean addOutfitPieceBean(OutfitPieceBean outifitPieceBean) {
		try {
			dao.addOutfitPieceBean(outifitPieceBean);
			// The type is reset only after the insert returns; on an exception it stays ADD and
			// the method returns false.
			outifitPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addOutfitPieceBean("+outifitPieceBean.toString()+")】"+
					"【t_game_role_outfit_piece】添加装备碎片数据时抛出异常，异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public List<OutfitPieceBean> getOutfitPieceBeanList(long roleId) {
		try {
			return dao.getOutfitPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getOutfitPieceBeanList("+roleId+")】"+
					"【t_game_role_outfit_piece】获取角色装备碎片数据集合时抛出异常，异常信息："+e.getMessage(),e);
			// Null signals a failure here, so callers must check for null before iterating.
			return null;
		}
		
	}
	
	public boolean deleteOutfitPieceBean(OutfitPieceBean outifitPieceBean) {
		try {
			int result = dao.deleteOutfitPieceBean(outifitPieceBean);
			outifitPieceBean.setOperatorType(OperateType.NONE);
			// By this point the type is already NONE. For example, a result of 0 rows returns
			// false, yet a later save will not retry the delete.
			if(result != 1){
				return false ;
			}
			return true;
		} catch (Exception e) {
			logger.error("【deleteOutfitPieceBean("+outifitPieceBean+")】"+
					"【t_game_role_outfit_piece】删除装备碎片数据时抛出异常，异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updateOutfitPieceBean(OutfitPieceBean outifitPieceBean) {
		try {
			int result = dao.updateOutfitPieceBean(outifitPieceBean);
			outifitPieceBean.setOperatorType(OperateType.NONE);
			if(result != 1){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateOutfitPieceBean("+outifitPieceBean+")】"+
					"【t_game_role_outfit_piece】更新装备碎片数据时抛出异常，异常信息："+e.getMessage(),e);
			return false;
		}
	}

}
