/*
 * Contract of the friend module that FriendRelation calls into: friend and apply actions return
 * int error codes, two methods push list changes by list type, and getters expose the relation,
 * black and apply parts.
 */
package com.taldatec.logicserver.modular.friend;

import java.util.List;

public interface IFriendModular {
    int canAddFriend(long roleId);

    int addFriend(long roleId);

    int deleteFriend(long roleId);

    int addApply(long roleId);

    void sendUpdateList(List<Long> idList, FriendModular.ListType listType);

    void sendDeleteList(List<Long> idList, FriendModular.ListType listType);

    int otherGiveMeEnergy(long oppoRoleId);

    List<Long> getFriendRoleId();

    void deleteToOtherApply(long roleId);

    FriendRelation getFriendRelation();

    FriendBlack getFriendBlack();

    FriendApply getFriendApply();
}
