/*
 * Data holder for one artifact upgrade cost row, found by its manager through Level and Quality.
 */
package com.taldatec.data.artifactupgradedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class ArtifactUpgradeDefDefData extends BaseDefData{

	public int ID;
	public QualityType Quality;
	public int Level;
	public int CostStuff;
	public int CostCoin;
}
