/*
 * Holds one role's tower progress: star totals, the current stage and state, per-stage star flags,
 * attribute bonuses, preference picks and ranking values. Each byte-array setter stores its own
 * copy of the input, and a null input leaves the field null. Each getter hands back the stored
 * array itself. TowerProvider writes and reads this bean through TowerDao, and the operator type
 * inherited from BaseBean decides whether a save inserts or updates it.
 */
package com.taldatec.dao.sql.logic.tower;

import com.taldatec.dao.BaseBean;

public class TowerBean extends BaseBean {
	
	private long roleId;
	
	private int historyStar;//历史总星星数 （排行榜用）
	
	private int curStar;//当前获得的星星数。星星可以子抽取属性用一颗星星抽取其中一个属性一次
	
	private int curUsableStar;//当前可用星星数。
	
	private int curStageId;//当前关卡ID
	
	/**
	 * A newly built bean reads as 1 until setState is called with another value.
	 */
	private int state=1;//当前的状态默认为进行中 1进行中  2通关  3失败，重新开始

	private byte[] historyStageStars;   //获得过的关卡历史星级
	
	//获得星的个数
    private byte[] curStageStars;   // 0 - 6 : 一共7个闯关的关卡   0代表未取到星， 1代表取到星
    
    private byte[] attrFixPercents; //七个属性的百分比加成  百分比加成 , 以0~120为100%~200%                
    
    private byte[] perferPassStages;    //七种偏好的选择状态,0代表未选中，1代表选中
    
    // 折扣
    private int disCountRefId = -1;   //如果没有折扣 -1 
    
    private int historyTopLocal;//历史排名
    
    private int towerTopStageId;//世界塔最高层数
    
    //中断前右边栏buffer选择
    private byte[] attriFixMenus; //0-7 代表8个属性栏   1则headMap中属性值+10
    
    
    public long getRoleId() {
        return roleId;
    }
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    public int getHistoryStar() {
        return historyStar;
    }
    public void setHistoryStar(int historyStar) {
        this.historyStar = historyStar;
    }
    public int getCurStar() {
        return curStar;
    }
    public void setCurStar(int curStar) {
        this.curStar = curStar;
    }
    public int getCurUsableStar() {
        return curUsableStar;
    }
    public void setCurUsableStar(int curUsableStar) {
        this.curUsableStar = curUsableStar;
    }
    /**
     * Returns the stored array, not a copy, so writing into the result changes this bean directly.
     */
    public byte[] getCurStageStars() {
        return curStageStars;
    }
    /**
     * Clears the field first, then copies the input into a new array of the same length. A later
     * change to the caller's array does not reach this bean, and a null input leaves the field
     * null.
     */
    public void setCurStageStars(byte[] curStageStars) {
        this.curStageStars=null;
        if (curStageStars!=null) {
            this.curStageStars = new byte[curStageStars.length];
            System.arraycopy(curStageStars, 0, this.curStageStars, 0,
                    curStageStars.length);
        }
    }
    public byte[] getAttrFixPercents() {
        return attrFixPercents;
    }
    /**
     * Follows the same copy rule as setCurStageStars. Values are stored as given, with no range
     * check; the top of the 0~120 scale fits in a signed byte, whose maximum is 127.
     */
    public void setAttrFixPercents(byte[] attrFixPercents) {
        this.attrFixPercents = null;
        if (attrFixPercents!=null) {
            this.attrFixPercents = new byte[attrFixPercents.length];
            System.arraycopy(attrFixPercents, 0, this.attrFixPercents, 0,
                    attrFixPercents.length);
        }
        
    }
    public byte[] getPerferPassStages() {
        return perferPassStages;
    }
    /**
     * Copies like the other array setters, so the caller may reuse its own array afterwards.
     */
    public void setPerferPassStages(byte[] perferPassStages) {
        this.perferPassStages = null;
        if (perferPassStages!=null) {
            this.perferPassStages = new byte[perferPassStages.length];
            System.arraycopy(perferPassStages, 0, this.perferPassStages, 0,
                    perferPassStages.length);
        }
    }
    
    public int getDisCountRefId() {
        return disCountRefId;
    }
    public void setDisCountRefId(int disCountRefId) {
        this.disCountRefId = disCountRefId;
    }
    public int getCurStageId() {
        return curStageId;
    }
    public void setCurStageId(int curStageId) {
        this.curStageId = curStageId;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
	public byte[] getHistoryStageStars() {
		return historyStageStars;
	}
	/**
	 * Uses the same null-clear-then-copy rule as the other array setters.
	 */
	public void setHistoryStageStars(byte[] historyStageStars) {
		this.historyStageStars=null;
        if (historyStageStars!=null) {
            this.historyStageStars = new byte[historyStageStars.length];
            System.arraycopy(historyStageStars, 0, this.historyStageStars, 0,
            		historyStageStars.length);
        }
	}
    public byte[] getAttriFixMenus() {
        return attriFixMenus;
    }
    /**
     * Copied like the other arrays. The stored length is whatever the input has, not a fixed eight
     * slots.
     */
    public void setAttriFixMenus(byte[] attriFixMenus) {
        this.attriFixMenus=null;
        if (attriFixMenus!=null) {
            this.attriFixMenus = new byte[attriFixMenus.length];
            System.arraycopy(attriFixMenus, 0, this.attriFixMenus, 0,
                    attriFixMenus.length);
        }
    }
    public int getHistoryTopLocal() {
        return historyTopLocal;
    }
    public void setHistoryTopLocal(int historyTopLocal) {
        this.historyTopLocal = historyTopLocal;
    }
    public int getTowerTopStageId() {
        return towerTopStageId;
    }
    public void setTowerTopStageId(int towerTopStageId) {
        this.towerTopStageId = towerTopStageId;
    }
    
    
	
}
