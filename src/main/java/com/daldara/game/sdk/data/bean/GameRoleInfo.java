/*
 * Holds a game role's ids, name, level and server, as set by the game. Nothing here checks the
 * values, so roleLevel stays text such as "12" and roleCTime is whatever seconds count the caller
 * supplies. ChannelCallsTest shows each field reaching the channel's report by name, except the
 * server fields, which are renamed there.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * 角色等级，数字字符串
     */
    private String roleLevel;
    /**
     * 角色创建时间，单位秒
     */
    private long roleCTime;
    /**
     * Sent to the channel as zoneId, and serverName as zoneName, as ChannelCallsTest checks.
     */
    private String serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
