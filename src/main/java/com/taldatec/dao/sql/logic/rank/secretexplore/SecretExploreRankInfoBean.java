/*
 * Rank row for one role in one secret-explore ranking, adding the secret id and the rank type's
 * int value to the role id and compared value kept by RankInfoBean.
 */
package com.taldatec.dao.sql.logic.rank.secretexplore;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreRankType;

public class SecretExploreRankInfoBean extends RankInfoBean {
	public int secretId;
	public int type;
	public SecretExploreRankInfoBean(){}
	public SecretExploreRankInfoBean(long roleId, int comparableValue, int secretId, SecretExploreRankType type) {
		super(roleId,comparableValue);
		this.secretId = secretId;
		// Stores the enum's int value rather than the enum, so a null type throws here.
		this.type = type.getValue();;
	}
	public int getSecretId() {
		return secretId;
	}
	public void setSecretId(int secretId) {
		this.secretId = secretId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
