package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

/**
 * The card module of a player. It also takes part in the robot contract through the CardBean type,
 * via build and parse at the end.
 */
public interface ICardModular  extends IRobotModular<CardBean> {
	
	/**
	 * Adds a card by its ref id under the given play type. The boolean reports the outcome.
	 */
	public boolean addCardAndMsg(int cardRefId, EPlayType playType);

	/**
	 * 增加获得的道具
	 * @param dropGoods
	 * @param playType
	 * @return 新加的卡牌id
	 */
	List<Long> addDropGoods(List<ChangeInfo> dropGoods, EPlayType playType);
	
	public S2C_Protocol.CardInfo.Builder getCardInfoMsg(long cardId);
	
	/**
	 * 获得当前账号的主卡
	 * @return
	 */
	public MainCard getMainCard();
	
	public void updateCardMsg(long cardId);
	
	public void sendAllCardInfo();
	
	public void sendBattleCardPositionInfo();
	
	/**
	 * 根据卡牌id获得卡牌对象
	 * @param cardId
	 * @return
	 */
	public Card getCardById(long cardId);
	
	/**
	 * 删除卡牌
	 * @param cardIds
	 * @param playType
	 * @return
	 */
	public boolean deleteCard(List<Long> cardIds, EPlayType playType);
	
	/**
	 * 获得所有的卡牌
	 * @return
	 */
	public Map<Long, Card> getAllCards();
	
	/**
	 * 获得所有跟cardId相同refId的卡牌
	 * @param cardId
	 * @param cardRefId
	 * @return
	 */
	public List<Long> getSameRefIdCardIds(long cardId, int cardRefId);
	
	/**
	 * 获得上阵卡牌
	 * @return
	 */
	public Map<Integer, Card> getAllBattleCards();
	
	/**
	 * 获得所有卡牌包中有效的上阵卡牌
	 * @return
	 */
	public Map<Integer, Card> getBattleCards();
	
	/**
	 * 为登陆的轮询调用组装上阵卡牌id
	 * @return
	 */
	public S2C_Protocol.BattleCardPosition.Builder getBattleCardPositionMsg();

	/**
	 * 替换卡牌的RefId
	 * @param cardId
	 * @param newCardRefId
	 */
	public void changeCardRefId(long cardId, int newCardRefId);
	
	/**
	 * 给上阵卡牌安装buff
	 * @param cardId
	 * @param buffIds
	 */
	public void installBuff(long cardId, Integer... buffIds);
	
	/**
	 * 为卡牌卸掉buff
	 * @param cardId
	 * @param buffIds
	 */
	public void uninstallBuff(long cardId, Integer... buffIds);
	
	/**
	 * Install and uninstall are a pair, so a fix that is installed should be uninstalled through
	 * the matching call.
	 */
	public void installAttributeFix();
	public void uninstallAttributeFix();
	
	/**
	 * Returns an int status code for the load.
	 */
	public int load();
	
	public int getCardBagSize();
	
	/**
	 * 销毁卡牌，有先决条件，如果先决遭到破坏，此卡牌会销毁失败
	 * @param cardId
	 * @return
	 */
	public int saleDel(long cardId);
	
	/**
	 * 改变卡牌在阵容中的位置
	 * @param cardId
	 * @param newPositionIndex
	 * @return
	 */
	public int changeCardPosition(long cardId, int newPositionIndex);

	/**
	 * 获得上阵卡牌的信息
	 * @return
	 */
	public String getAllBattleCardLogStr();
	/**
	 * 获取卡牌当前属性
	 * @return
	 */
	public int getCurAttribute(Card card, AttributeType attributeType);
	
	/**
	 * 改变卡牌基础属性
	 * @param card
	 * @param attributeType
	 * @param value
	 */
	public void changeAttrBaseValue(Card card, AttributeType attributeType, int value);
	
	/**
	 * 获取卡牌属性上限
	 * @param card
	 * @param attributeType
	 * @return
	 */
	public int getMaxAttribute(Card card, AttributeType attributeType);
	
	/**
	 * 根据卡牌学院数量，返回数量由多到少学院>卡牌张数,学院,排好顺序的map
	 * @return
	 */
	public List<Map.Entry<ESchool, Integer>> sortOringeCardByNum();
	
	/**************	Robot约定接口	**************/
	public Blob.BattleArrayProto build();
	/**
	 * The counterpart of build: it restores the battle array from the same proto type.
	 */
	public void parse(Blob.BattleArrayProto firstPVEBattleArray);
}
