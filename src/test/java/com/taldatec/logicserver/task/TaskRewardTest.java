/*
 * Drives task rewards on the shared test server: a normal card draw finishes the daily and day-1
 * draw tasks, and claiming them pays drop groups and adds daily score that can be exchanged for a
 * chest. The first test follows claims of daily, 7-day, achievement and activity tasks and checks
 * their state changes and coin amounts. The second test checks the refusal codes for early,
 * unknown, closed and repeated claims. Task states are read from the S2C_TASK_LIST frames that the
 * join or a request brings back, and the last matching entry is the one used.
 */
package com.taldatec.logicserver.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Daily, achievement, 7-day and activity task rewards and the daily score exchange; tasks advance on other jobs' events. */
class TaskRewardTest {

	/** ETaskContentType and ETaskStateType values. */
	private static final int DAILY = 0, ACHIEVE = 1, DAY7 = 2, ACTIVITY = 3;
	/**
	 * Task states: in progress, finished but not yet claimed, and rewarded.
	 */
	private static final int ING = 1, FINISH = 2, AWARD = 3;
	/** TaskAchieveDef rows: a normal draw (daily and day-1), fight number 1000 (achievement), three normal levels, a day of sign-in. */
	private static final int DAILY_DRAW = 1002, DAY7_DRAW = 4002, FIGHT_1000 = 2021, FIGHT_5000 = 2022, DAILY_LEVELS = 1001, SIGN_IN_DAY = 3005;

	@BeforeAll
	static void start() throws Exception {
		// One shared server is started for the class; each test enters with a fresh role, so its
		// tasks start in progress.
		GameServer.start();
	}

	@Test
	void finishedTasksAreRewardedAndScoreIsExchanged() throws Exception {
		try (Player p = Player.enter()) {
			// The join frames hold the initial task lists, where the draw task must still be in
			// progress.
			assertEquals(ING, task(p.joinFrames, DAILY, DAILY_DRAW).getState());
			// a normal draw finishes the daily and the day-1 draw tasks
			List<Frame> draw = p.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(1).setCount(1).build());
			// The task lists pushed among the draw's reply frames must show both draw tasks
			// finished.
			S2C_Protocol.Task daily = task(draw, DAILY, DAILY_DRAW), day7 = task(draw, DAY7, DAY7_DRAW);
			assertEquals(FINISH, daily.getState());
			assertEquals(FINISH, day7.getState());

			// Coins before the claim: the daily draw task pays 1000 coins (drop group 1040), and
			// chest 1 then pays 2000 more (drop group 1044).
			int coins = (int) finance(p).getMoney();
			List<Frame> claim = reward(p, DAILY, daily.getPkId());
			assertEquals(ErrorCodeDefData.SUCCESS, result(claim, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(AWARD, task(claim, DAILY, DAILY_DRAW).getState());
			assertEquals(coins + 1000, finance(p).getMoney(), "drop group 1040");
			S2C_Protocol.DailyTaskGeneral general = S2C_Protocol.DailyTaskGeneral.parseFrom(Player.find(claim, S2C_CommandEnum.S2C_DAILY_TASK_GENERAL));
			// Claiming the daily draw task must add its 20 points to the daily score.
			assertEquals(20, general.getScore());

			// score 20 reaches the first chest (index 1)
			List<Frame> exchange = exchange(p, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, result(exchange, S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN));
			// The exchange reply must list chest index 1 as taken, which is what refuses a second
			// exchange of it.
			assertEquals(List.of(1), S2C_Protocol.DailyTaskGeneral.parseFrom(Player.find(exchange, S2C_CommandEnum.S2C_DAILY_TASK_GENERAL)).getHasExchangeIndexList());
			assertEquals(coins + 1000 + 2000, finance(p).getMoney(), "drop group 1044");

			// The day-1 draw task is claimed with the pkId taken from the draw frames and content
			// type DAY7.
			assertEquals(ErrorCodeDefData.SUCCESS, result(reward(p, DAY7, day7.getPkId()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// a claimed achievement gives way to the next of its chain
			S2C_Protocol.Task fight = task(p.joinFrames, ACHIEVE, FIGHT_1000);
			assertEquals(FINISH, fight.getState());
			List<Frame> achieve = reward(p, ACHIEVE, fight.getPkId());
			assertEquals(ErrorCodeDefData.SUCCESS, result(achieve, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// The claim's frames must carry the next task of the chain, fight number 5000.
			assertNotNull(task(achieve, ACHIEVE, FIGHT_5000));

			// an activity task is claimed through its activity (sign-in, type 1, id 101)
			S2C_Protocol.Task signIn = signInTask(p);
			assertEquals(FINISH, signIn.getState());
			// An activity claim needs content type ACTIVITY plus the activity's type and pkId,
			// besides the task's own pkId.
			List<Frame> activity = p.request(C2S_CommandEnum.C2S_GET_TASK_REWARD, C2S_Protocol.GetTaskReward.newBuilder()
					.setTaskContentType(ACTIVITY).setActivityType(1).setActivityPkId(101).setPkId(signIn.getPkId()).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(activity, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// The activity detail is requested again to see the task in the rewarded state.
			assertEquals(AWARD, signInTask(p).getState());
		}
	}

	@Test
	void earlyRepeatedOrUnknownClaimsAreRefused() throws Exception {
		try (Player p = Player.enter()) {
			S2C_Protocol.Task levels = task(p.joinFrames, DAILY, DAILY_LEVELS);
			assertEquals(ING, levels.getState());
			// A task still in progress is refused with REWARD_DAILY_TASK_FAIL; pkId 9999 matches
			// no task row, and activity 999 answers ACTIVITY_CLOSE.
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, result(reward(p, DAILY, levels.getPkId()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR, result(reward(p, DAILY, 9999), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.ACTIVITY_CLOSE, result(p.request(C2S_CommandEnum.C2S_GET_TASK_REWARD, C2S_Protocol.GetTaskReward.newBuilder()
					.setTaskContentType(ACTIVITY).setActivityType(1).setActivityPkId(999).setPkId(1).build()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// With no score yet, chest 1 is refused; this refusal is read through Player.errorCode
			// rather than from a result frame.
			assertEquals(ErrorCodeDefData.EXCHANGE_SCORE_LESS, Player.errorCode(exchange(p, 1)));

			// a task and a chest are each given once
			List<Frame> draw = p.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(1).setCount(1).build());
			long drawTask = task(draw, DAILY, DAILY_DRAW).getPkId();
			assertEquals(ErrorCodeDefData.SUCCESS, result(reward(p, DAILY, drawTask), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// A repeated claim of the same task gets the same code as an early claim, and a
			// repeated chest exchange gets HAS_EXCHANGE.
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, result(reward(p, DAILY, drawTask), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, result(exchange(p, 1), S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN));
			assertEquals(ErrorCodeDefData.HAS_EXCHANGE, Player.errorCode(exchange(p, 1)));
		}
	}

	private static List<Frame> exchange(Player p, int index) throws Exception {
		return p.request(C2S_CommandEnum.C2S_SCORE_EXCHANGE, C2S_Protocol.ScoreExchange.newBuilder().setIndex(index).build());
	}

	private static List<Frame> reward(Player p, int type, long pkId) throws Exception {
		// Plain claim for daily, 7-day and achievement tasks; activity tasks need the extra
		// activity fields that this helper leaves unset.
		return p.request(C2S_CommandEnum.C2S_GET_TASK_REWARD, C2S_Protocol.GetTaskReward.newBuilder().setTaskContentType(type).setPkId(pkId).build());
	}

	private static S2C_Protocol.Task signInTask(Player p) throws Exception {
		// Asks for the detail of the sign-in activity (type 1, id 101) and returns the SIGN_IN_DAY
		// task from whichever tab holds it; the test fails if no tab does.
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_DETAIL, C2S_Protocol.AckActivityDetail.newBuilder().setActivityType(1).setActivityPkId(101).build());
		for (S2C_Protocol.Tab tab : S2C_Protocol.ActivityDetail.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY_DETAIL)).getTabListList()) {
			for (S2C_Protocol.Task t : tab.getTaskList().getTaskListList()) {
				if (t.getRefDailyTaskId() == SIGN_IN_DAY) {
					return t;
				}
			}
		}
		throw new AssertionError("no sign-in task");
	}

	/** The latest state of a task among the frames' task lists of that content type. */
	private static S2C_Protocol.Task task(List<Frame> frames, int contentType, int refId) throws Exception {
		// Scans every task-list frame in order and keeps overwriting, so the latest list wins;
		// returns null if no list of that content type has the ref id.
		S2C_Protocol.Task found = null;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_TASK_LIST.getId()) {
				S2C_Protocol.TaskList list = S2C_Protocol.TaskList.parseFrom(f.body);
				for (S2C_Protocol.Task t : list.getTaskListList()) {
					if (list.getTaskContentType() == contentType && t.getRefDailyTaskId() == refId) {
						found = t;
					}
				}
			}
		}
		return found;
	}

	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}
}
