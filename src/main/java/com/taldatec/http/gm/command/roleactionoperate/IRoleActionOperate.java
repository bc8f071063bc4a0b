/*
 * Contract for turning search parameters into one page of log report rows.
 */
package com.taldatec.http.gm.command.roleactionoperate;

public interface IRoleActionOperate
{
    public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam);
}
