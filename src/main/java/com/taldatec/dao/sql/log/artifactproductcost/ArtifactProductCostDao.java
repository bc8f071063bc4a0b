/*
 * Maps artifact log operations onto named iBatis statements through BaseSqlMapDao: a batch insert
 * of buffered log beans, a lookup by id, and a paged query. The paged query packs its filters into
 * a map whose keys must match the parameter names used by the getArtifactProductCostBeanList
 * statement.
 */
package com.taldatec.dao.sql.log.artifactproductcost;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactProductCostDao extends BaseSqlMapDao implements
    IArtifactProductCostDao {

  /**
   * 構造函数
   */
  public ArtifactProductCostDao(DaoManager daoManager) {
    super(daoManager);
  }

  public void addArtifactProductCostBean(List<BaseLogBean> baseLogBean) {
    insert("addArtifactProductCostBean", baseLogBean);
  }
  public ArtifactProductCostBean getArtifactProductCostBean(long id) {    
    return (ArtifactProductCostBean) queryForObject("getArtifactProductCostBean", id);
  }
  @SuppressWarnings("unchecked")
  public List<ArtifactProductCostBean> getArtifactProductCostBeanList(long roleId,
      EPlayType playType, String start_time, String end_time, int item_id, int page, int op_type) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("roleId", roleId);
    // A null play type is sent as -1, which is how the provider's first query overload asks with
    // no play type.
    param.put("playType", playType == null ? -1 : playType.getValue());
    param.put("start_time", start_time);
    param.put("end_time", end_time);
    // Pages count from 1: page 1 gives offset 0, and page 3 skips 2 × PER_PAGE_COUNT rows, while
    // perPageCount sets the page size.
    int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
    param.put("offSet", offSet);
    param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
    param.put("op_type", op_type);
    param.put("item_id", item_id);
    return queryForList("getArtifactProductCostBeanList", param);
  }
}
