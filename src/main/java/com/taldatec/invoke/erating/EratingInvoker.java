/*
 * Acts as the game logic's gate to the erating client. Each method that forwards does so only when
 * isToErating is true and an EratingClient has been set; otherwise the call returns silently. Many
 * methods also derive values from the GamePlayer before forwarding: IP addresses converted with
 * Utils.ip2num, detail ids from the detail module, gang ids, finance balances. Both fields are set
 * through setters, so forwarding stays off until setToErating(true) and setEratingClient have been
 * called.
 */
package com.taldatec.invoke.erating;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.detail.DetailType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.util.Utils;

import java.util.List;

public class EratingInvoker
{
	/**
	 * Defaults to false, so nothing reaches erating until setToErating(true) is called.
	 */
	private boolean isToErating = false;

	/**
	 * A null client also disables forwarding; every forwarding method checks for it.
	 */
	private EratingClient eratingClient;

	public void createUser(GamePlayer player, String userName, String password, String appVersions, String deviceNo,
			String devicebrand, String devicemode, int service)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().createUser(player, userName, password, appVersions, deviceNo, devicebrand, devicemode,
					service);
		}
	}

	public void userAuth(GamePlayer player, String userName, String pwd, int userType, String udid, String deviceId,
			String appVersions, String deviceNo, String devicebrand, String devicemode, int service)
	{
		if (isToErating() && getEratingClient() != null)
		{
			// The player's dotted IP is converted to a number and sent with the player's port. The
			// three string arguments are sent as empty strings.
			getEratingClient().userAuth(player, userName, pwd, Utils.ip2num(player.ip), player.port, "", udid, "",
					deviceId, userType, appVersions, deviceNo, devicebrand, devicemode, service);
		}
	}

	public void jointAuthen(GamePlayer player, String uid, String iosTgt, int iosType, String appVersions,
			String deviceNo, String devicebrand, String devicemode, int service)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().jointAuthen(player, Utils.ip2num(player.ip), player.port, uid, iosTgt, iosType,
					appVersions, deviceNo, devicebrand, devicemode, service);
		}
	}

	@Deprecated
	public void onCreateRole(GamePlayer player, long roleId, String roleName, int occupation, int DCID,
			int noRepeatCheck, int service)
	{
	}

	public void createRole(GamePlayer player, String roleName, int occupation, int DCID, int noRepeatCheck,
			int service)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().createRole(player, roleName, occupation, DCID, noRepeatCheck, service);
		}
	}

	public void onFinishEnter(GamePlayer player, int userType, int occupation, int level, long roleId, String hardWareNo)
	{
		if (isToErating() && getEratingClient() != null)
		{
			// The caller's userType is replaced by the game id that the mix-server module maps it
			// to before it is sent.
			userType = player.mixServerModular.getGameId(userType);

			// The role's gang id is looked up by roleId; a constant 0 and two empty strings fill
			// the remaining arguments.
			getEratingClient().roleEnterGame(player, player.gangModular.getGangIdByPlayerId(roleId), 0, hardWareNo, "",
					"", userType, occupation, level, roleId);
		}
	}

	public void onOffline(GamePlayer player)
	{
		// This is the only player-taking method here that tolerates a null player, so it can be
		// called during teardown.
		if (isToErating() && getEratingClient() != null && player != null)
		{
			// Unbound money is passed as the long balance, while bound money is cast to int. The
			// experience comes from the bean of the player's main card, and a constant 1 is passed
			// as the third argument.
			getEratingClient().userLogout(player.userId, player.joinGameRoleId, 1,
					player.roleModular.getOccupation(), player.roleModular.getLevel(),
					player.financeModular.getRoleFinance(FinanceType.UNBIND_MONEY),
					(int) player.financeModular.getRoleFinance(FinanceType.BIND_MONEY),
					player.cardModular.getMainCard().getBean().getExp());
		}
	}

	public void generateRoleName(GamePlayer player, int occupation)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().generateRoleName(player, occupation);
		}
	}

	public void dataReport(int datatype, int gatewayIP, long reportTime)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().dataReport(datatype, gatewayIP, reportTime);
		}
	}

	public void unbind()
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().unbind();
		}
	}

	public void onDeleteRole(GamePlayer player, long roleId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().deleteRole(player.userId, roleId);
		}
	}

	public void createGroup(long groupId, String groupName, short type)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().createGroup(groupId, groupName, type);
		}
	}

	public void deleteGroup(long groupId, long roleId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().deleteGroup(groupId, roleId);
		}
	}

	public void transferGroup(long groupId, long toUserId, long operatorUserId, long reportTime)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().transferGroup(groupId, toUserId, operatorUserId, reportTime);
		}
	}

	public void userAddFreeMoney(GamePlayer player, long freemoney, EPlayType systemRebate)
	{
		if (isToErating() && getEratingClient() != null)
		{
			// A fresh detail id of type USER_ADD_FREE_MONEY is drawn for the role's game area, and
			// the money is always recorded as BIND_MONEY.
			getEratingClient().userAddFreeMoney(
					player.detailModular.getDetailId(DetailType.USER_ADD_FREE_MONEY, player.roleModular.getGameAreaId()),
					player.userId, player.joinGameRoleId, FinanceType.BIND_MONEY, freemoney, systemRebate);
		}
	}

	/**
	 * 充值，或者赠送等接口
	 */
	public void userIBPayEx(GamePlayer player, FinanceType financeType, long contentMoney, EPlayType systemRebate)
	{
		if (isToErating() && getEratingClient() != null)
		{
			// Uses a detail id of type USER_IB_PAY, while the finance type comes from the caller.
			getEratingClient().userIBPayEx(
					player.detailModular.getDetailId(DetailType.USER_IB_PAY, player.roleModular.getGameAreaId()),
					player, financeType, contentMoney, systemRebate);
		}
	}

	public void activityItemQueryEx(GamePlayer gamePlayer, int type, int activity_id, long itemCode)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().activityItemQueryEx(gamePlayer, type, activity_id, itemCode);
		}
	}

	public void userItemMinusEx(GamePlayer gamePlayer, int item_num, List<Long> list, List<String> code,
			List<Integer> num)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().userItemMinusEx(gamePlayer, item_num, list, code, num);
		}
	}

	public void handset()
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().handset();
		}
	}

	public void userBalanceInfo(long userId, long roleId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			// Only positive user and role ids are sent; for example, roleId 0 produces no request.
			if (userId > 0 && roleId > 0)
			{
				getEratingClient().userBalanceInfo(userId, roleId);
			}
		}
	}

	public void renameRoleName(GamePlayer player, String roleName)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().renameRole(player.userId, player.joinGameRoleId, roleName);
		}
	}

	public void bindRoleName(GamePlayer player, String roleName)
	{

	}

	public void userIBPay(GamePlayer player, Long payId, String extArg, int apPrice, int creditsScale, int bindCreditsScale,
			short feeList)
	{

	}

	public void getUserId(GamePlayer player)
	{

	}

	public void createUserQuickly(GamePlayer player, int gameId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().createUserQuickly(player, gameId);
		}
	}

	public void recordPluginInfo(GamePlayer player, String mac, int count)
	{

	}

	public void getRedDiamond(GamePlayer player)
	{

	}

	/**
	 * 交易
	 */
	@SuppressWarnings("unused")
	public void exchange(long buyerID, long buyerCharId, int occupation, int lvLevel, String ip, long csAuctionId,
			long csItemId, long sellerId, int baofei, int sellFee, String dianId, int itemNum)
	{
		if (isToErating() && getEratingClient() != null)
		{
		}
	}

	public void userPayDownloadQuery(long userId, String mac, long companyId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().userPayDownloadQuery(userId, mac, companyId);
		}
	}

	public void userPayDownload(long userId, long roleId, String mac, String phoneNumber, long companyId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().userPayDownload(userId, roleId, mac, phoneNumber, companyId);
		}
	}

	public void chargeRebateQuery(long userId, long roleId, long companyId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().chargeRebateQuery(userId, roleId, companyId);
		}
	}

	public void chargeRebate(long userId, long roleId, String mac, String phoneNumber, long companyId)
	{
		if (isToErating() && getEratingClient() != null)
		{
			getEratingClient().chargeRebate(userId, roleId, mac, phoneNumber, companyId);
		}
	}

	public void appMsgPush(GamePlayer player, String pushRegid)
	{
	}

	/**
	 * Checked first by each forwarding method.
	 */
	public boolean isToErating()
	{
		return isToErating;
	}

	public void setToErating(boolean isToErating)
	{
		this.isToErating = isToErating;
	}

	public EratingClient getEratingClient()
	{
		return eratingClient;
	}

	public void setEratingClient(EratingClient eratingClient)
	{
		this.eratingClient = eratingClient;
	}

}
