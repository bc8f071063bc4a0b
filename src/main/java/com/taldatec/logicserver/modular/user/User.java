/*
 * Wraps a UserBean as a persistable pojo; the no-argument constructor starts from an empty bean.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.user.UserBean;

public class User extends BasePojo<UserBean> {

    public User()
    {
        super(new UserBean());
    }

    public User(UserBean userBean)
    {
        super(userBean);
    }
}
