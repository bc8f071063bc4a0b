/*
 * GM test tool that rolls configured drop groups for one player many times and writes the results
 * to text files. dropResultPrint empties the output directory, resets the player's drop counters,
 * then for each drop-check definition rolls the group Times times and writes one file named after
 * the group ID. The counters are reset again every Cycle rolls.
 */
package com.taldatec.logicserver.util.dropcheck;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.dropcheckdef.DropCheckDefData;
import com.taldatec.data.dropcheckdef.DropCheckDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.io.File;
import java.io.PrintWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropCheckUtil {
    private final static Logger logger = LoggerFactory.getLogger(DropCheckUtil.class);

    private static DropCheckUtil singleton = new DropCheckUtil();

    private final String dropResultDir = "/home/s2-dev12/dev/web_deploy_drop/drop_result/";

    private DropCheckUtil(){

    }

    public static DropCheckUtil getInstance(){
        if(singleton == null){
            singleton = new DropCheckUtil();
        }
        return singleton;
    }

    public void dropResultPrint(GamePlayer player){
        File dir = new File(dropResultDir);
        // A missing directory is created; otherwise the files inside it are deleted, while the
        // subdirectories themselves remain.
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            deleteFiles(dir);
        }
        // Resetting the counters first makes the first roll of every run start from zero drop
        // counts.
        player.roleDropCountModular.gmClear();
        for(DropCheckDefData date:DropCheckDefDataManager.getInstance().getDataMap().values()){
            try {
                // PrintWriter truncates an existing file, so a group file from an earlier run is
                // overwritten even when createNewFile returns false.
                File file = new File(dropResultDir+date.DropGroupID+".txt");
                file.createNewFile();
                PrintWriter writer = new PrintWriter(file);
                String writeTxt = "";
                // One line per roll numbered from 1; Times of 0 writes an empty file.
                for(int time=1;time<=date.Times;time++){
                    writeTxt += "第" + time + "次掉落结果：";
                    DropGroup dropGroup = new DropGroup(player, date.DropGroupID, EPlayType.GM);
                    for(ChangeInfo changeInfo:dropGroup.getAllDropGoodsInfo()){
                        writeTxt += changeInfo.getDropDes() + " & ";
                    }
                    writeTxt += "\n";
                    // With Cycle 3 and Times 7, counters are cleared after rolls 3 and 6; Cycle 0
                    // or less never clears within a group.
                    if(date.Cycle > 0 && time % date.Cycle == 0){
                        player.roleDropCountModular.gmClear();
                    }
                }
                writer.write(writeTxt);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                logger.error("掉落测试出现异常：",e);
            }

        }
    }

    /**
     * Recurses into directories and deletes only plain files.
     */
    private void deleteFiles(File deleteFile){
        if(deleteFile.isDirectory()){
            File[] files = deleteFile.listFiles();

            for(File delfile : files){
                deleteFiles(delfile);
            }
        }else{
            deleteFile.delete();
        }
    }

}
