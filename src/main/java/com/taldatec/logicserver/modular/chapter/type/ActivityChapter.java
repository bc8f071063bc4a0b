/*
 * Checks and settles challenges on activity levels. canChallenge runs before a fight. It checks
 * the activity switch, then adds up the stored challenge counts of every level in the same stage,
 * then checks stamina for the requested runs. After a win, finish deducts stamina for the runs
 * played, updates the ChapterBean and grants drops. It also writes a chapter log record on wins
 * and losses, then calls onFinish and resends the activity chapter info. The bean's challenge
 * count is the shared state: each win raises it, and the next stage total in canChallenge reads it
 * back.
 */
package com.taldatec.logicserver.modular.chapter.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动副本
 */
public class ActivityChapter extends Chapter
{
	private static final Logger logger = LoggerFactory.getLogger(LegendChapter.class);
	public ActivityChapter()
	{
		
	}
	public ActivityChapter(ChapterBean bean, GamePlayer gamePlayer)
	{
		super(bean, gamePlayer);
	}
	
	
	@Override
	public int canChallenge(GamePlayer player, int challengeTimes)
	{
		//活动总开关
		if(!player.openControlModular.isOpened(EOpenModularType.ActivityChapter)){
			return ErrorCodeDefData.ACTIVITY_ON_OPEN;
		}
		//判断这个副本属于哪个阶段
		int chapterId = this.getBean().getChapterId();
		// The chapter id must be mapped to a stage; a missing entry returns null, and unboxing it
		// into an int throws NullPointerException.
		int stageId =  StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(chapterId);
	
		//判断这个阶段下,所有副本的次数是否超过上限
		StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
		//阶段下所有副本的总的挑战次数
		int stageTotalTimes = 0;
		// Levels the player has no Chapter object for add nothing, so they count as zero runs.
		for (int id : stageDefData.Levels) 
		{
			Chapter chapter =  player.chapterModular.getChapterById(id);
			if(chapter!=null)
				stageTotalTimes +=chapter.getBean().getChallengeTimes();
		}
		//总次数超过上限,就不能再挑战
		if(stageTotalTimes+challengeTimes>stageDefData.MinTime)
		{
			// The check is total plus requested against MinTime. For example, with stored counts 2
			// and 1 and MinTime 5, asking for 3 gives 6 and is rejected, while asking for 2 gives
			// 5 and passes.
			return ErrorCodeDefData.ACTIVITY_TIME_LESS;
		}
		
		//日志
		player.logParam.setLogIntParam1(this.getBean().getChapterId());
		// The log parameters are filled before the stamina check, so they are already set when the
		// balance object is built and checked.
		player.logParam.setLogIntParam2(challengeTimes);
		
		//power is enough?
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId());
		// Required stamina is StaminaCost times the number of runs, e.g. cost 6 for 3 runs needs
		// 18. Here it is only checked; finish later passes the same kind of balance to
		// BalanceModular.process.
		int result = BalanceModular.checkCondition(player, player.balanceModular.createFinanceBalance(EPlayType.getChapterPlayType(this),
			ActionType.DELETE, FinanceType.POWER, levelInfoDefData.StaminaCost*challengeTimes));
		// A non-success code from the balance check goes back unchanged to the caller.
		if (result != ErrorCodeDefData.SUCCESS)
		{
			return result;
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public void finish(ChallengeInfo challengeInfo,byte starLevel)
	{
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();
		// Only a positive star level counts as a win. A loss skips stamina, counts and rewards,
		// but still logs and calls onFinish.
		if (starLevel > 0)
		{
			//日志信息
			gamePlayer.logParam.setLogIntParam1(this.getBean().getChapterId());
			gamePlayer.logParam.setLogIntParam2(1);
			//clear power
			int lastTimes = challengeInfo.getTimes();
			// The cost uses the run count and chapter id from challengeInfo, not from the bean,
			// e.g. 2 runs at cost 6 deduct 12.
			int payPower = lastTimes* ((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(challengeInfo.getChapterId())).StaminaCost;
			BalanceModular.process(gamePlayer, gamePlayer.balanceModular.createFinanceBalance(EPlayType.getChapterPlayType(this),
				ActionType.DELETE, FinanceType.POWER, payPower));
			// The run count from challengeInfo is added to the bean's stored count, which is the
			// value the stage total in canChallenge sums.
			ChapterBean chapterBean = this.getBean();
			//add challenge times
			chapterBean.setChallengeTimes(chapterBean.getChallengeTimes()+challengeInfo.getTimes());
			//set starLevel info
			if(chapterBean.getStartLevel()<starLevel) 
			{
				// The best star level is only ever raised; a weaker win keeps the earlier value.
				chapterBean.setStartLevel(starLevel);
			}
			//dropper reward
			challengeInfo.reward();
			if(chapterBean.getIsReward()!=1)//拿过就不能再拿了
			{
				// The first-reward flag is set only when the bean's isReward value is not 1.
				chapterBean.setIsFirstReward((byte) 1);
				chapterBean.setOperatorType(OperateType.UPDATE);
			}
			
			// The bean is marked for update on every win, whichever branch ran above.
			chapterBean.setOperatorType(OperateType.UPDATE);
			Event event = new Event(1001);
			gamePlayer.selfListenerContext.notifyEvent(event);
			
		}
		// A failure while building or adding the log record is caught and logged, so onFinish and
		// the info resend still run.
		try
		{
			com.taldatec.dao.sql.log.chapter.ChapterBean chapterBean = new com.taldatec.dao.sql.log.chapter.ChapterBean(gamePlayer.joinGameRoleId, EPlayType.getChapterPlayType(this), challengeInfo);
			LogUtil.addLog(ELogType.Chapter, chapterBean);
		}
		catch (Exception e)
		{
			logger.error("副本日志记录出现异常:",e);
		}
		// onFinish is called for wins and losses alike; it applies its own star-level test.
		this.onFinish(challengeInfo, starLevel);
		challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().chapterModular.sendActivityChapterInfo();
	}
	
	@Override
	public void onFinish(ChallengeInfo challengeInfo,byte starLevel){
		if(starLevel>0){
			// Task progress grows by 1 per settled win, whatever the number of runs.
			challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.ActivityChapter, 1,new int[0]));
		}
	}
}
