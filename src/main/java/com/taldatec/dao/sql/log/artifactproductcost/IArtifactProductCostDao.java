package com.taldatec.dao.sql.log.artifactproductcost;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

/**
 * 日誌Dao
 * 
 * 
 */
public interface IArtifactProductCostDao {

  // 增加生产消耗日志
  public void addArtifactProductCostBean (List<BaseLogBean> baseLogBean);

  // 获取生产消耗日志
  public ArtifactProductCostBean getArtifactProductCostBean(long id);

  // 查询生产消耗日志，支持分页查询
  public List<ArtifactProductCostBean> getArtifactProductCostBeanList(long roleId, EPlayType playType,
      String start_time, String end_time, int item_id, int page, int op_type);
}
