/*
 * Builds a piece log bean from the given values and hands it to LogUtil under ELogType.Piece. Any
 * failure is logged rather than thrown.
 */
package com.taldatec.dao.sql.log.piece;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.LogUtil;

import org.slf4j.Logger;

public class PieceLogUtil {
	public static void addPieceLog(long roleId, long objectId,
			EDropType dropType, EPlayType playType, int oldNum, int newNum,int changeNum, Logger logger) {
		try {
			// Role ids of zero or below are skipped and nothing is logged.
			if (roleId > 0) {
				PieceBean logBean = new PieceBean();
				logBean.setObjectId(objectId);
				logBean.setRoleId(roleId);
				logBean.setOldNum(oldNum);
				logBean.setChangeNum(changeNum);
				logBean.setNewNum(newNum);
				//掉落来源类型
				logBean.setDropType(dropType.getValue());
				// A null dropType or playType throws at its getValue call and lands in the catch
				// below, so no log is added.
				logBean.setPlayType(playType.getValue());
				LogUtil.addLog(ELogType.Piece, logBean);
			}
		} catch (Exception e) {
			logger.error("记录掉落组日志错误", e);
		}
	}
}
