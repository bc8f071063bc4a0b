/*
 * Mutable data holder for one artifact log record: the role id lives in BaseLogBean, and this
 * class adds an artifact id, its reference id, strenthenLevel, refineLevel, playType and
 * changeNum. Instances are built with the full constructor, buffered as BaseLogBean by
 * ArtifactProductCostProvider.addLogBean, and written in batches by ArtifactProductCostDao. The
 * no-argument constructor and setters suit the rows read back through queryForObject and
 * queryForList.
 */
package com.taldatec.dao.sql.log.artifactproductcost;

import com.taldatec.dao.BaseLogBean;

public class ArtifactProductCostBean extends BaseLogBean {

  /**
   * 構造函數
   */
  public ArtifactProductCostBean() {
  
  }

  /**
   * 構造函數
   */
  public ArtifactProductCostBean(long roleId, long artifactId, int artifactRefId, int strenthenLevel, int refineLevel,  int playType, int changeNum) {
    // The role id is stored in BaseLogBean, so it is set through the inherited setter, while the
    // other six values go into this class's own fields.
    setRoleId(roleId);
    this.artifactId = artifactId;
    this.artifactRefId = artifactRefId;
    this.strenthenLevel = strenthenLevel;
    this.refineLevel = refineLevel;
    this.playType = playType;
    this.changeNum = changeNum;
  }
  
  public long getArtifactId() {
    return artifactId;
  }

  public void setArtifactId (long artifactId) {
    this.artifactId = artifactId;
  }

  public int getArtifactRefId() {
    return artifactRefId;
  }

  public void setArtifactRefId (int artifactRefId) {
    this.artifactRefId = artifactRefId;
  }

  public int getStrenthenLevel() {
    return strenthenLevel;
  }

  public void setStrenthenLevel (int strenthenLevel) {
    this.strenthenLevel = strenthenLevel;
  }

  public int getRefineLevel() {
    return refineLevel;
  }

  public void setRefineLevel (int refineLevel) {
    this.refineLevel = refineLevel;
  }

  public int getPlayType() {
    return playType;
  }

  public void setPlayType (int playType) {
    this.playType = playType;
  }

  public int getChangeNum() {
    return changeNum;
  }

  public void setChangeNum (int changeNum) {
    this.changeNum = changeNum;
  }

  /**
   * Plain values with no range checks; the levels and changeNum accept any int, negatives
   * included.
   */
  private long artifactId;
  private int artifactRefId;
  private int strenthenLevel;
  private int refineLevel;
  private int playType;
  private int changeNum;
}
