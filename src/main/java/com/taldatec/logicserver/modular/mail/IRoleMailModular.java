package com.taldatec.logicserver.modular.mail;

/**
 * RoleMailModular的接口类
 */
public interface IRoleMailModular {

    /**
     * 接收邮件
     * 
     * @param roleMail
     */
    void receiveMail(RoleMail roleMail);
}
