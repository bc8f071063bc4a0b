/*
 * Reloads operations activity definitions into the ActivityXmlManager singleton and pushes the
 * result to online players. Each constant pairs an activity type with the root class given to
 * ActivityXmlManager.receive. refreshXml holds DataManager.dataWriteLock for the whole reload.
 * Inside it, receiveData clears the manager and receives every type in declaration order. Then
 * each online player's activity module is reset and sent a new summary list.
 */
package com.taldatec.data.util;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.activitybean.BindPhoneActivities;
import com.taldatec.data.activityxmldef.activitybean.ChargeMonthCardActivities;
import com.taldatec.data.activityxmldef.activitybean.CodeExchangeActivities;
import com.taldatec.data.activityxmldef.activitybean.CornucopiaActivities;
import com.taldatec.data.activityxmldef.activitybean.EliteChapterPresentActivities;
import com.taldatec.data.activityxmldef.activitybean.FestivalActivities;
import com.taldatec.data.activityxmldef.activitybean.FightNumCompetitionActivities;
import com.taldatec.data.activityxmldef.activitybean.FirstChargeActivities;
import com.taldatec.data.activityxmldef.activitybean.GetPowerActivities;
import com.taldatec.data.activityxmldef.activitybean.LevelupActivities;
import com.taldatec.data.activityxmldef.activitybean.LimitExchangeActivities;
import com.taldatec.data.activityxmldef.activitybean.MonthCardActivities;
import com.taldatec.data.activityxmldef.activitybean.OneChargePresentActivities;
import com.taldatec.data.activityxmldef.activitybean.OpenFundActivities;
import com.taldatec.data.activityxmldef.activitybean.PresentActivities;
import com.taldatec.data.activityxmldef.activitybean.SignInActivities;
import com.taldatec.data.activityxmldef.activitybean.TotalChargePresentActivities;
import com.taldatec.data.activityxmldef.activitybean.VipBagActivities;
import com.taldatec.data.activityxmldef.activitybean.VipWelfareActivities;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity types are received in declaration order. Every constant passes false for printData, so
 * receiveData never calls printData as written.
 */
public enum XmlDataLoader {
    // 签到
    SignInActivityDef(SignInActivities.class, false, EActivityType.SignIn),
    GetPowerActivityDef(GetPowerActivities.class, false, EActivityType.GetPower),
    CornucopiaActivityDef(CornucopiaActivities.class, false, EActivityType.Cornucopia),

    PresentActivityDef(PresentActivities.class, false, EActivityType.Present),
    VipBagActivityDef(VipBagActivities.class, false, EActivityType.VipBag),
    CodeExchangeActivityDef(CodeExchangeActivities.class, false, EActivityType.CodeExchange),
    LimitExchangeActivityDef(LimitExchangeActivities.class, false, EActivityType.LimitExchange),
    FestivalActivityDef(FestivalActivities.class, false, EActivityType.Festival),
    BindPhoneActivityDef(BindPhoneActivities.class, false, EActivityType.BindPhone),
	ChargeMonthCardActivityDef(ChargeMonthCardActivities.class,false, EActivityType.ChargeMonthCard),
	MonthCardDefData(MonthCardActivities.class,false, EActivityType.MonthCard),
	FirstChargeDefData(FirstChargeActivities.class,false, EActivityType.FirstCharge),
	OpenFundActivityData(OpenFundActivities.class,false, EActivityType.OpenFund),
	VipWelfareActivityDef(VipWelfareActivities.class, false, EActivityType.VipWelfare),
	OneChargePresetActivityDef(OneChargePresentActivities.class, false, EActivityType.OneChargePresent),
	TotalChargePresentActivityDef(TotalChargePresentActivities.class, false, EActivityType.TotalChargePresent),
	EliteChapterPresentActivityDef(EliteChapterPresentActivities.class, false, EActivityType.EliteChapterPresent),
	FightNumCompetitionActivityDef(FightNumCompetitionActivities.class, false, EActivityType.FightNumCompetition),
	LevelupActivityDef(LevelupActivities.class, false, EActivityType.Levelup),
    ;
    private Class<?> rootClazz;
    private boolean printData;
	private EActivityType activityType;
	private static final Logger logger = LoggerFactory.getLogger(XmlDataLoader.class);
	XmlDataLoader(Class<?> rootClazz, boolean printData, EActivityType activityType) {
        this.rootClazz = rootClazz;
        this.printData = printData;
        this.activityType = activityType;
    }
	/**
	 * The write lock is released in finally, so it is unlocked even when an exception escapes
	 * while players are being updated. For example, an online player that is not a GamePlayer
	 * makes the cast throw ClassCastException, and the lock is still released before that
	 * exception propagates.
	 */
	public static void refreshXml() {
        try {
            DataManager.dataWriteLock.lock();
            receiveData();

            // When there is no player context, only the data is reloaded and no player is
            // notified.
            if (ApplicationContext.playerContext != null) {
                List<BasePlayer> onlinePlayer = ApplicationContext.playerContext.getAllOnlinePlayers();
                GamePlayer gamePlayer;
                for (BasePlayer basePlayer : onlinePlayer) {
                    gamePlayer = (GamePlayer) basePlayer;
                    // Players without an activity module are skipped. resetOrInit runs before
                    // sendActivitySummaryList, so the summary each player receives is built after
                    // the reload.
                    if (gamePlayer.activityModular != null) {
                        gamePlayer.activityModular.resetOrInit();
                        gamePlayer.activityModular.sendActivitySummaryList();
                    }
                }
            }
            logger.error("重刷运营xml成功!!!!!!!!!!!!!!");
        } finally {
            DataManager.dataWriteLock.unlock();
        }
    }

    /**
     * Because the manager is cleared first, a failure partway leaves only the types received
     * before it, and the method returns false. For example, if CornucopiaActivityDef throws, only
     * SignIn and GetPower data remain.
     */
    public static boolean receiveData() {
		ActivityXmlManager activityXmlManager = ActivityXmlManager.getInstance();
		activityXmlManager.clear();
        for (XmlDataLoader xmlDataLoader : XmlDataLoader.values()) {
			try {
				activityXmlManager.receive(xmlDataLoader.activityType, xmlDataLoader.rootClazz);
				logger.info(String.format(xmlDataLoader + "------数据加载成功！"));
				if (xmlDataLoader.printData) {
					// printData is called on the whole manager, not only on the type just
					// received.
					activityXmlManager.printData();
				}
            } catch (Exception e) {
				logger.error("receive" + xmlDataLoader.rootClazz + "失败!!!", e);
                return false;
            }
        }
        return true;
    }
    
}
