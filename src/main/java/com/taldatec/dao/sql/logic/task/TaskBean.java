/*
 * Carries one task record between its protobuf form and plain fields: the proto constructor copies
 * a TaskBeanProto in, and build() writes the fields back out into a new proto. The drop group is
 * kept as serialized DropGroupProto bytes and is parsed again only in build(), so the bean itself
 * never holds a parsed drop group.
 */
package com.taldatec.dao.sql.logic.task;

import com.taldatec.dao.BaseBean;
import com.taldatec.protocol.Blob;

public class TaskBean extends BaseBean {

    public long   PKId;
    public int    taskRefId;// 任务ID
    public int    progress;// 任务进度
    public long   progressBeginTime;
    /**
     * Narrowed from the proto value by a cast, so only the low 8 bits are kept. A proto value of
     * 200 becomes -56 here, and build() sends -56 back. The same holds for showState.
     */
    public byte   state;
    public byte   showState;
    public int    taskDay;   // 哪天任务
    public int    groupId;
    public int    guId;
    /**
     * Serialized DropGroupProto bytes. A bean built from a proto always gets a non-null array here
     * from toByteArray().
     */
    public byte[] droupGroupBytes;

    public TaskBean(Blob.TaskBeanProto in) {
        PKId = in.getPkId();
        taskRefId = in.getTaskRefId();
        progress = in.getProgress();
        state = (byte) in.getState();
        showState = (byte) in.getShowState();
        taskDay = in.getTaskDay();
        groupId = in.getGroupId();
        guId = in.getGuId();
        droupGroupBytes = in.getDropGroup().toByteArray();
        progressBeginTime = in.getProgressBeginTime();
    }

    public TaskBean() {
    }

    public Blob.TaskBeanProto build() {
        Blob.TaskBeanProto.Builder out = Blob.TaskBeanProto.newBuilder();
        try {
            out.setPkId(PKId);
            out.setTaskRefId(taskRefId);
            out.setProgress(progress);
            out.setState(state);
            out.setShowState(showState);
            out.setTaskDay(taskDay);
            out.setGroupId(groupId);
            out.setGuId(guId);
            out.setProgressBeginTime(progressBeginTime);
            // If the stored bytes fail to parse, the exception is printed and the proto is still
            // built. Every scalar field is set before this step, so only the drop group is left
            // unset.
            if (droupGroupBytes != null)
                out.setDropGroup(Blob.DropGroupProto.parseFrom(droupGroupBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.build();
    }

    public int getTaskRefId() {
        return taskRefId;
    }

    public void setTaskRefId(int taskRefId) {
        this.taskRefId = taskRefId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getShowState() {
        return showState;
    }

    public void setShowState(byte showState) {
        this.showState = showState;
    }

    public int getTaskDay() {
        return taskDay;
    }

    public void setTaskDay(int taskDay) {
        this.taskDay = taskDay;
    }

    /**
     * Hands out the stored array itself, so writes through it change the bean.
     */
    public byte[] getDroupGroupBytes() {
        return droupGroupBytes;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach the bean. Passing null
     * clears the field.
     */
    public void setDroupGroupBytes(byte[] droupGroupBytes) {
        this.droupGroupBytes = null;
        if (droupGroupBytes != null) {
            this.droupGroupBytes = new byte[droupGroupBytes.length];
            System.arraycopy(droupGroupBytes, 0, this.droupGroupBytes, 0,
                    droupGroupBytes.length);
        }
    }

    public long getPKId() {
        return PKId;
    }

    public void setPKId(long pKId) {
        PKId = pKId;
    }

    public int getGuId() {
        return guId;
    }

    public void setGuId(int guId) {
        this.guId = guId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getProgressBeginTime() {
        return progressBeginTime;
    }

    public void setProgressBeginTime(long progressBeginTime) {
        this.progressBeginTime = progressBeginTime;
    }

}
