/*
 * Collects role and currency values for YiHaoSDK.submitACHV in one Bundle. Each setter stores one
 * key named like its parameter, as a String or an int according to its type. Setting a key again
 * replaces the earlier value, and a key never set is simply absent, so a reader's getInt yields 0
 * for it. One object can be reused for several submissions, but it keeps every value set before.
 */
package yihao.middle.module.model;

import android.os.Bundle;

/**
 * Role data the game submits. Each value is kept under its own name (openUID, user_id, level, ...);
 * only the values that were set are handed on.
 */
public class YiHaoSDKACHV {

    /**
     * The only state. Each setter writes a key here, and toBundle copies it out.
     */
    private final Bundle data = new Bundle();

    public void setOpenUID(String openUID) {
        data.putString("openUID", openUID);
    }

    public void setToken(String token) {
        data.putString("token", token);
    }

    /**
     * Stored as an int here, whereas YiHaoSDK's login and register bundles store user_id as a
     * String.
     */
    public void setUser_id(int user_id) {
        data.putInt("user_id", user_id);
    }

    public void setRoleId(String roleId) {
        data.putString("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        data.putString("roleName", roleName);
    }

    public void setLevel(int level) {
        data.putInt("level", level);
    }

    public void setServerID(String serverID) {
        data.putString("serverID", serverID);
    }

    public void setServerName(String serverName) {
        data.putString("serverName", serverName);
    }

    public void setVip(int vip) {
        data.putInt("vip", vip);
    }

    public void setYuanbao(int yuanbao) {
        data.putInt("yuanbao", yuanbao);
    }

    public void setRoleCTime(String roleCTime) {
        data.putString("roleCTime", roleCTime);
    }

    /**
     * Stored as given, with no check of its range.
     */
    public void setDataType(int dataType) {
        data.putInt("dataType", dataType);
    }

    public void setLoginTime(String loginTime) {
        data.putString("loginTime", loginTime);
    }

    public void setLevelOld(int levelOld) {
        data.putInt("levelOld", levelOld);
    }

    public void setLevelNew(int levelNew) {
        data.putInt("levelNew", levelNew);
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        data.putString("roleLevelMTime", roleLevelMTime);
    }

    public void setYuanbaoTime(String yuanbaoTime) {
        data.putString("yuanbaoTime", yuanbaoTime);
    }

    public void setYuanbaoOld(int yuanbaoOld) {
        data.putInt("yuanbaoOld", yuanbaoOld);
    }

    public void setYuanbaoChange(int yuanbaoChange) {
        data.putInt("yuanbaoChange", yuanbaoChange);
    }

    public void setYuanbaoType(int yuanbaoType) {
        data.putInt("yuanbaoType", yuanbaoType);
    }

    public void setYuanbaoChangeMsg(String yuanbaoChangeMsg) {
        data.putString("yuanbaoChangeMsg", yuanbaoChangeMsg);
    }

    public void setLogoutTime(String logoutTime) {
        data.putString("logoutTime", logoutTime);
    }

    public void setOnlineTime(String onlineTime) {
        data.putString("onlineTime", onlineTime);
    }

    /**
     * The copy holds only Strings and ints, so changing the returned Bundle never touches this
     * object's data.
     */
    public Bundle toBundle() {
        return new Bundle(data);
    }
}
