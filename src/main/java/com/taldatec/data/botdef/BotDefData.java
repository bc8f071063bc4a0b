/*
 * Holds one bot definition row: its type, the arena rank or rob level its manager indexes it by,
 * and a GM group id range that getGroupId samples.
 */
package com.taldatec.data.botdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EBotType;
import com.taldatec.net.util.logic.MathTool;

public class BotDefData extends BaseDefData {
    public int       ID;            // 编号

    public EBotType BotType;        // 机器人类型

    public int       Rank;

    public int       Level;

    public int       Advanced;

    public int       GmGroupIdMin;

    public int       GmGroupIdMax;

    /**
     * 获取随机到的botGroupId
     */
    public int getGroupId() {
        // Asks MathTool for a random value with GmGroupIdMin as the lower and GmGroupIdMax as the
        // upper bound, so repeated calls can return different ids.
        return MathTool.getRandomInScope(this.GmGroupIdMin, this.GmGroupIdMax);
    }
}
