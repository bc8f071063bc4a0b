/*
 * Holds one role's three treasure chest claim flags for one stage, and decides whether a chest can
 * be claimed and hands out its drops. The flags live in the persisted bean and are mirrored in an
 * int array that the claim check reads. The star total is the sum of the star levels of the
 * stage's chapters, read through the player's chapter module. The caller is expected to call
 * isRewardAble first and then reward, which marks the chest claimed, flags the bean for update and
 * delivers every drop group configured for that chest.
 */
package com.taldatec.logicserver.modular.stagereward;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.stagereward.StageRewardBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.chapter.Chapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageReward extends BasePojo<StageRewardBean> {
    private static final Logger logger = LoggerFactory.getLogger(StageReward.class);

    /**
     * Mirror of the bean's chest flags, where slot 0 is chest 1 and 1 means claimed; the
     * constructors and claim methods keep it in step with the bean.
     */
    private int[] rewardChestInfo = new int[ConstantDefData.STAGE_REWARD_NUM];

    public StageReward() {
        super(new StageRewardBean());
    }

    public StageReward(StageRewardBean stageRewardBean) {
        super(stageRewardBean);
        // Copies the three stored flags, so the array needs at least three slots.
        rewardChestInfo[0] = stageRewardBean.getChest1();
        rewardChestInfo[1] = stageRewardBean.getChest2();
        rewardChestInfo[2] = stageRewardBean.getChest3();
    }

    /**
     * Sets the bean flag and its mirror together and marks the row for update, so the next save
     * writes the claim.
     */
    public void rewardChest1() {
        getBean().setChest1((byte) 1);
        rewardChestInfo[0] = 1;
        getBean().setOperatorType(OperateType.UPDATE);
    }

    public byte getChest2() {
        return getBean().getChest2();
    }

    public void rewardChest2() {
        getBean().setChest2((byte) 1);
        rewardChestInfo[1] = 1;
        getBean().setOperatorType(OperateType.UPDATE);
    }

    public byte getChest3() {
        return getBean().getChest3();
    }

    public void rewardChest3() {
        getBean().setChest3((byte) 1);
        rewardChestInfo[2] = 1;
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * Returns the live array and not a copy, so writes by a caller change the claim state that
     * isRewardAble reads.
     */
    public int[] getRewardChestInfo() {
        return rewardChestInfo;
    }

    /**
     * 获取关卡总星数
     */
    public int getStartNum(GamePlayer gamePlayer) {
        // Adds up the star levels of the chapters listed in the stage definition; a chapter the
        // player has no record for counts as zero, so chapters {101,102,103} with 3, 2 and no
        // record give 5.
        int startNum = 0;
        int[] chapterIds = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Levels;
        for (int chapterId : chapterIds) {
            Chapter chapter = gamePlayer.chapterModular.getChapterById(chapterId);
            if (chapter != null) {
                startNum += chapter.getBean().getStartLevel();
            }
        }
        return startNum;
    }

    /**
     * 判断能否领取奖励
     *
     * @param chestIndex 第几个奖励宝箱
     */
    public boolean isRewardAble(GamePlayer player, int chestIndex) {
        // chestIndex is 1-based, so 0, a negative index or one past the array size is refused.
        if (chestIndex < 1 || chestIndex > this.rewardChestInfo.length) {
            return false;
        }
        // A chest that is already claimed can't be claimed again.
        if (this.rewardChestInfo[chestIndex - 1] == 1) {
            return false;
        }

        int starNeed;
        switch (chestIndex) {
            case 1:
                starNeed = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest1StarNeed;
                break;
            case 2:
                starNeed = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest2StarNeed;
                break;
            case 3:
                starNeed = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest3StarNeed;
                break;
            default:
                // Any index the switch doesn't know needs Integer.MAX_VALUE stars, which no star
                // total reaches, so that chest is refused.
                starNeed = Integer.MAX_VALUE;
        }
        if (getStartNum(player) < starNeed) {
            return false;
        }
        return true;
    }

    /**
     * Does not check the star requirement or earlier claims itself, so callers must pass
     * isRewardAble first.
     */
    public void reward(GamePlayer gamePlayer, int chestIndex) {
        int[] rewardInfo;
        switch (chestIndex) {
            case 1:
                rewardInfo = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest1Drop;
                rewardChest1();
                break;
            case 2:
                rewardInfo = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest2Drop;
                rewardChest2();
                break;
            case 3:
                rewardInfo = ((StageDefData) StageDefDataManager.getInstance().getDefData(getBean().getStageId())).Chest3Drop;
                rewardChest3();
                break;
            // An unknown index returns here before anything is marked or dropped.
            default:
                return;
        }

        // The log parameters are set again before each drop group, so every drop is logged with
        // this stage id and chest index.
        for (int dropGroupId : rewardInfo) {
            gamePlayer.logParam.setLogIntParam1(getBean().getStageId());
            gamePlayer.logParam.setLogIntParam2(chestIndex);
            new ShowDropGroup(gamePlayer, dropGroupId, true, EPlayType.StageReward);
        }
    }


}
