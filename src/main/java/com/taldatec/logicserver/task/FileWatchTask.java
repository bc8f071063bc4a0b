/*
 * Watches one directory for create, modify and delete events and reloads the XML data when any
 * arrive. The constructor registers the path with a WatchService, and taskContent, run on the
 * file-watch executor's default queue, then blocks on that service in a loop. After a key with
 * events it waits one second, calls XmlDataLoader.refreshXml, and resets the key to keep receiving
 * events.
 */
package com.taldatec.logicserver.task;

import com.taldatec.data.util.XmlDataLoader;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileWatchTask extends Task {
    private static final Logger logger = LoggerFactory.getLogger(FileWatchTask.class);
    private WatchService watchService;

    public FileWatchTask(String pathStr) {
        super(ApplicationContext.fileWatchExecutor.defaultQueue);
        try {

            Path path = Paths.get(pathStr);

            watchService = FileSystems.getDefault().newWatchService();
            // Only this directory is registered, so changes inside its subdirectories are not
            // reported.
            path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);

        } catch (IOException e) {
        	logger.error("创建文件监听出错path:" + pathStr, e);
            e.printStackTrace();
        }

    }

    @Override
    protected void taskContent() throws Exception {

        WatchKey watchKey = null;

        // The loop ends when reset() returns false, as when the directory is no longer accessible,
        // or when the first take() fails and watchKey is still null.
        do {
            try {
                // 获取下一个文件改动事件
                watchKey = watchService.take();
                if (watchKey.pollEvents().size() > 0) {
                        // The pause lets a burst of writes settle before the files are read again.
                        Thread.sleep(1000);
                        XmlDataLoader.refreshXml();
                }

            } catch (Exception e) {
            	logger.error("监听文件出错:", e);
            }

        } while (watchKey != null && watchKey.reset());// 重置key以继续接收事件


    }

}
