/*
 * Holds one fashion item row of a role as plain fields with getters and setters: role, PKId, game
 * area, fashionRefId, strengthen level and equipCardId. FashionDao hands it to its mapped
 * statements. FashionProvider reads its operator type, which comes from BaseBean, to decide
 * whether to insert, update or delete it.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.taldatec.dao.BaseBean;

public class FashionBean extends BaseBean{
        private long roleId;
        private long PKId;
        private long gameAreaId;
        private int fashionRefId;
        private int strengthenLevel;
        private long equipCardId;
        
        
        
		public long getRoleId() {
			return roleId;
		}
		public void setRoleId(long roleId) {
			this.roleId = roleId;
		}
		
		public long getPKId() {
			return PKId;
		}
		public void setPKId(long pKId) {
			PKId = pKId;
		}
		public long getGameAreaId() {
			return gameAreaId;
		}
		public void setGameAreaId(long gameAreaId) {
			this.gameAreaId = gameAreaId;
		}
		public int getFashionRefId() {
			return fashionRefId;
		}
		public void setFashionRefId(int fashionRefId) {
			this.fashionRefId = fashionRefId;
		}
		public int getStrengthenLevel() {
			return strengthenLevel;
		}
		public void setStrengthenLevel(int strengthenLevel) {
			this.strengthenLevel = strengthenLevel;
		}
		public long getEquipCardId() {
			return equipCardId;
		}
		public void setEquipCardId(long equipCardId) {
			this.equipCardId = equipCardId;
		}
        
}
