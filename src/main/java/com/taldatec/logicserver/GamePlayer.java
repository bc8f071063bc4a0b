/*
 * Holds one player's handles to the game's feature modules (role, cards, outfits, mail, shop,
 * arena, rank, chat and many more) on top of BasePlayer, which receives the task executor and
 * network session. Every field in the class is public, non-final and marked @Inject, and the
 * constructor assigns none of them, so their values come from whatever processes that annotation.
 * Code holding a GamePlayer reaches a feature by reading the matching field directly, for example
 * player.itemModular, and then calling that module's interface methods.
 */
package com.taldatec.logicserver;

import com.taldatec.logicserver.modular.activity.IActivityModular;
import com.taldatec.logicserver.modular.activity7day.IActivity7DayModular;
import com.taldatec.logicserver.modular.activitysigninday.IActivitySigninModular;
import com.taldatec.logicserver.modular.arena.IArenaModular;
import com.taldatec.logicserver.modular.artifact.IArtifactModular;
import com.taldatec.logicserver.modular.artifactpiece.IArtifactPieceModular;
import com.taldatec.logicserver.modular.balance.IBalanceModular;
import com.taldatec.logicserver.modular.card.ICardModular;
import com.taldatec.logicserver.modular.cardpiece.ICardPieceModular;
import com.taldatec.logicserver.modular.chapter.IChapterModular;
import com.taldatec.logicserver.modular.chapterinfo.IChapterInfoModular;
import com.taldatec.logicserver.modular.chat.IChatModular;
import com.taldatec.logicserver.modular.destiny.IDestinyModular;
import com.taldatec.logicserver.modular.detail.IDetailModular;
import com.taldatec.logicserver.modular.dropcount.IRoleDropCountModular;
import com.taldatec.logicserver.modular.exorcism.IExorcismModular;
import com.taldatec.logicserver.modular.fairypalace.IFairyPalaceModular;
import com.taldatec.logicserver.modular.fashion.IFashionModular;
import com.taldatec.logicserver.modular.finance.IFinanceModular;
import com.taldatec.logicserver.modular.foster.IFosterModular;
import com.taldatec.logicserver.modular.friend.IFriendModular;
import com.taldatec.logicserver.modular.gang.IGangModular;
import com.taldatec.logicserver.modular.globaldata.IGlobalDataModular;
import com.taldatec.logicserver.modular.globaltimer.IGlobalTimerModular;
import com.taldatec.logicserver.modular.grain.IGrainGlobalModular;
import com.taldatec.logicserver.modular.grain.IGrainModular;
import com.taldatec.logicserver.modular.handbook.IRoleHandbookModular;
import com.taldatec.logicserver.modular.idgenerator.IIDGeneratorModular;
import com.taldatec.logicserver.modular.item.IItemModular;
import com.taldatec.logicserver.modular.mail.IRoleMailModular;
import com.taldatec.logicserver.modular.mixserver.IMixServerModular;
import com.taldatec.logicserver.modular.notice.INoticeModular;
import com.taldatec.logicserver.modular.opencontrol.IOpenControlModular;
import com.taldatec.logicserver.modular.outfit.IOutfitModular;
import com.taldatec.logicserver.modular.outfitpiece.IOutfitPieceModular;
import com.taldatec.logicserver.modular.practice.IPracticeModular;
import com.taldatec.logicserver.modular.quest.IQuestModular;
import com.taldatec.logicserver.modular.rafflecard.IRaffleCardModular;
import com.taldatec.logicserver.modular.rank.IRankModular;
import com.taldatec.logicserver.modular.reward.IRoleRewardModular;
import com.taldatec.logicserver.modular.rob.IRobModular;
import com.taldatec.logicserver.modular.role.IRoleModular;
import com.taldatec.logicserver.modular.roleboss.IRoleBossModular;
import com.taldatec.logicserver.modular.roleexorcism.IRoleExorcismModular;
import com.taldatec.logicserver.modular.rolesetting.IRoleSettingModular;
import com.taldatec.logicserver.modular.scene.ISceneModular;
import com.taldatec.logicserver.modular.secretexplore.ISecretExploreModular;
import com.taldatec.logicserver.modular.secretexploreinfo.ISecretExploreInfoModular;
import com.taldatec.logicserver.modular.serverplayer.IServerPlayerModular;
import com.taldatec.logicserver.modular.shop.IRoleShopModular;
import com.taldatec.logicserver.modular.stagereward.IStageRewardModular;
import com.taldatec.logicserver.modular.superweapon.ISuperWeaponModular;
import com.taldatec.logicserver.modular.surplus.IRoleSurplusModular;
import com.taldatec.logicserver.modular.task.ITaskModular;
import com.taldatec.logicserver.modular.timer.IRoleTimerModular;
import com.taldatec.logicserver.modular.tower.ITowerModular;
import com.taldatec.logicserver.modular.user.IUserModular;
import com.taldatec.logicserver.modular.varieddata.IVariedDataModular;
import com.taldatec.logicserver.modular.vip.IRoleVipModular;
import com.taldatec.logicserver.modular.wakeup.IWakeUpModular;
import com.taldatec.logicserver.modular.worldboss.IWorldBossModular;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.Inject;
import com.taldatec.net.player.BasePlayer;

import org.apache.mina.core.session.IoSession;

/**
 * This subclass itself declares only the module fields and a pass-through constructor, so any
 * per-player behavior lives in the modules or in BasePlayer.
 */
public class GamePlayer extends BasePlayer {
    /**
     * Typed by interface, so the field holds whatever implementation is injected and callers see
     * only the methods IRoleModular declares.
     */
    @Inject
    public IRoleModular roleModular;

    /**
     * Separate from cardPieceModular further down: the two come from different packages and
     * interfaces and are injected independently, so a change to one does not reach the other.
     */
    @Inject
    public ICardModular cardModular;


    /**
     * Like the card pair, this has a separate piece counterpart, outfitPieceModular, with its own
     * interface and its own injected value.
     */
    @Inject
    public IOutfitModular outfitModular;
    @Inject
    public IFosterModular fosterModular;

    @Inject
    public IWakeUpModular wakeUpModular;
    @Inject
    public IDestinyModular destinyModular;

    @Inject
    public IChapterInfoModular chapterInfoModular;
    @Inject
    public IFairyPalaceModular fairyPalaceModular;

    @Inject
    public IFriendModular friendModular;

    @Inject
    public IRoleSettingModular roleSettingModular;

    @Inject
    public IRoleVipModular roleVipModular;

    @Inject
    public IRoleSurplusModular roleSurplusModular;

    @Inject
    public IRoleTimerModular roleTimerModular;
    /**
     * Has a separate counterpart, artifactPieceModular, declared further down with its own
     * interface from the artifactpiece package.
     */
    @Inject
    public IArtifactModular artifactModular;

    @Inject
    public IFinanceModular financeModular;

    @Inject
    public IRoleMailModular roleMailModular;

    @Inject
    public IRoleRewardModular roleRewardModular;

    @Inject
    public IFashionModular fashionModular;
    /**
     * This and grainGlobalModular both come from the grain package but are distinct interfaces,
     * IGrainModular and IGrainGlobalModular, so pick the field whose methods match the call you
     * need.
     */
    @Inject
    public IGrainModular grainModular;



    /**
     * Not the same as secretExploreModular declared further down; the two come from the
     * secretexploreinfo and secretexplore packages and are injected separately.
     */
    @Inject
    public ISecretExploreInfoModular secretExploreInfoModular;

    @Inject
    public ISuperWeaponModular superWeaponModular;


    @Inject
    public IActivitySigninModular activitySigninModular;
    @Inject
    public IVariedDataModular variedDataModular;
    @Inject
    public IChatModular chatModular;
    @Inject
    public IUserModular userModular;
    @Inject
    public IChapterModular chapterModular;
    @Inject
    public IOpenControlModular openControlModular;
    @Inject
    public ICardPieceModular cardPieceModular;
    @Inject
    public IOutfitPieceModular outfitPieceModular;
    @Inject
    public IQuestModular questModular;
    @Inject
    public IItemModular itemModular;
    @Inject
    public IStageRewardModular stageRewardModular;
    @Inject
    public IRaffleCardModular raffleCardModular;
    @Inject
    public IRoleHandbookModular roleHandbookModular;
    @Inject
    public IRoleShopModular roleShopModular;
    @Inject
    public IArenaModular arenaModular;
    @Inject
    public ITowerModular towerModular;

    /**
     * Distinct from exorcismModular declared further down; one comes from the roleexorcism package
     * and the other from the exorcism package.
     */
    @Inject
    public IRoleExorcismModular roleExorcismModular;
    @Inject
    public ITaskModular taskModular;
    @Inject
    public IPracticeModular practiceModular;
    @Inject
    public IRoleDropCountModular roleDropCountModular;

    @Inject
    public IActivityModular activityModular;

    @Inject
    public IActivity7DayModular activity7DayModular;

    @Inject
    public IRoleBossModular roleBossModular;

    @Inject
    public ISecretExploreModular secretExploreModular;

    @Inject
    public IArtifactPieceModular artifactPieceModular;

    @Inject
    public IRankModular rankModular;

    @Inject
    public IRobModular robModular;

    @Inject
    public IExorcismModular exorcismModular;

    @Inject
    public IBalanceModular balanceModular;

    @Inject
    public IGangModular gangModular;
    @Inject
    public IServerPlayerModular serverPlayerModular;

    @Inject
    public INoticeModular noticeModular;


    /**
     * These field names, idGeneratorModular and detailModular, match the bean names LogicServer
     * looks up when it prints ID and serial-number usage at startup.
     */
    @Inject
    public IIDGeneratorModular idGeneratorModular;
    @Inject
    public IDetailModular detailModular;
    @Inject
	public IWorldBossModular worldBossModular;
    @Inject
    public IGrainGlobalModular grainGlobalModular;
    @Inject
    public IGlobalTimerModular globalTimerModular;
    @Inject
    public IGlobalDataModular globalDataModular;
    @Inject
    public ISceneModular sceneModular;
    @Inject
    public IMixServerModular mixServerModular;
    
    /**
     * Passes the executor and session straight to BasePlayer and does nothing else; no module
     * field is assigned here.
     */
    public GamePlayer(TaskExecutor taskExecutor, IoSession session) {
        super(taskExecutor, session);
    }
}
