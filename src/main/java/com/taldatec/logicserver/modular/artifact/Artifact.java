/*
 * Wraps one stored artifact record (an ArtifactBean) and reads its quality, whether it holds a
 * battle position and whether it is ridden. It also works out what resetting the artifact refunds
 * and performs that reset. Call reductionCompute before reduction: reduction puts the strengthen
 * and refine levels back to their minimums, and the refund is summed from those levels.
 */
package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.artifact.ArtifactBean;
import com.taldatec.data.artifactrefinedef.ArtifactRefineDefData;
import com.taldatec.data.artifactrefinedef.ArtifactRefineDefDataManager;
import com.taldatec.data.artifactupgradedef.ArtifactUpgradeDefDataManager;
import com.taldatec.data.artifactupgradedef.ArtifactUpgradeDefDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.util.TypeFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Artifact extends BasePojo<ArtifactBean> {

	private static final Logger logger = LoggerFactory.getLogger(Artifact.class);

	/**
	 * Lowest strengthen level. Refund summing starts here and reduction resets to it; refine
	 * levels start at 0 instead.
	 */
	public static final int minStrengthenLevel = 1;
	public static final int minRefineLevel = 0;

	public Artifact() {
		super(new ArtifactBean());

	}

	public Artifact(ArtifactBean artifactBean) {
		super(artifactBean);
	}

	
	public QualityType getQuality() {
		return QualityType.valueOf(getBean().getQuality());
	}

	public boolean isInBattle() {
		// Any position id above zero counts as placed in battle; zero or a negative id means not
		// placed.
		if (getBean().getPositionId() > 0) {
			return true;
		}
		return false;
	}
	
	public boolean isRided() {
		return (getBean().getRide()==1) ;
	}

	public void changeRided() {
	    // Flips the flag: a stored 0 becomes 1 and any other value becomes 0. Setting the operator
	    // type to UPDATE marks the bean as changed.
	    getBean().setRide((byte)(!(getBean().getRide()==0)?0:1));
	    getBean().setOperatorType(OperateType.UPDATE);
	}
	
	public int getBattleScore() {
		// 计算战斗力
		return 0;
	}

	public ShowDropGroup reductionCompute(GamePlayer player) {
		ShowDropGroup reductionDrop = new ShowDropGroup(player, EPlayType.ArtifactReduction);
		// 计算返还
		int totalCoin = 0;
		int totalStrengthStone = 0;
		// Sums the costs of the levels already passed. At strengthen level 4 the cost rows for
		// levels 1, 2 and 3 are looked up, but not the row for level 4. A level with no cost row
		// adds nothing.
		for (int strengthLevel = Artifact.minStrengthenLevel; strengthLevel < getBean().getStrengthenLevel(); strengthLevel++) {
			ArtifactUpgradeDefDefData costStrengthDefData = ArtifactUpgradeDefDataManager.getInstance().getArtifactStrengthCost(strengthLevel, getQuality());
			if (costStrengthDefData != null) {
				totalStrengthStone = totalStrengthStone + costStrengthDefData.CostStuff;
				totalCoin = totalCoin + costStrengthDefData.CostCoin;
			}
		}
		int totalRefineStone = 0;
		// Refine costs are summed the same way, from level 0 up to one below the current refine
		// level. Their coin goes into the same total as the strengthen coin.
		for (int refineLevel = Artifact.minRefineLevel; refineLevel < getBean().getRefineLevel(); refineLevel++) {
			ArtifactRefineDefData costRefineDefData = ArtifactRefineDefDataManager.getInstance().getArtifactRefineCost(refineLevel, getQuality());
			if (costRefineDefData != null) {
				totalRefineStone = totalRefineStone + costRefineDefData.CostStuff;
				totalCoin = totalCoin + costRefineDefData.CostCoin;
			}
		}
		// Each total becomes a drop entry only when it is positive, so an artifact at the minimum
		// levels adds nothing to the group. The coin entry uses -1 as its id.
		int artifactStrengthStoneId = ItemDefDataManager.getInstance().getItemDefId(EItemType.ArtifactStrengthStone);
		if (totalStrengthStone > 0) {
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, artifactStrengthStoneId, totalStrengthStone, EPlayType.ArtifactReduction.getValue()));
		}
		int artifactRefineStoneId = ItemDefDataManager.getInstance().getItemDefId(EItemType.ArtifactRefineStone);
		if (totalRefineStone > 0) {
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Item, artifactRefineStoneId, totalRefineStone, EPlayType.ArtifactReduction.getValue()));
		}
		if (totalCoin > 0) {
			reductionDrop.addDropGoods(TypeFactory.createChangeInfo(EDropType.Coin, -1, totalCoin, EPlayType.ArtifactReduction.getValue()));
		}
		return reductionDrop;
	}

	@Override
	public Artifact clone() {
		// The copy wraps its own new bean holding the eight fields set below. The operator type is
		// not among them.
		ArtifactBean artifactBean = new ArtifactBean();
		artifactBean.setRoleId(getBean().getRoleId());
		artifactBean.setPKId(getBean().getPKId());
		artifactBean.setPositionId(getBean().getPositionId());
		artifactBean.setStrengthenLevel(getBean().getStrengthenLevel());
		artifactBean.setRefineLevel(getBean().getRefineLevel());
		artifactBean.setQuality(getBean().getQuality());
		artifactBean.setArtifactRefId(getBean().getArtifactRefId());
		artifactBean.setRide(getBean().getRide());
		return new Artifact(artifactBean);
	}

	public void reduction() {
		// Only the levels go back to their minimums; quality, position and ride flag stay as they
		// were.
		getBean().setStrengthenLevel(Artifact.minStrengthenLevel);
		getBean().setRefineLevel(Artifact.minRefineLevel);
		getBean().setOperatorType(OperateType.UPDATE);
	}
}
