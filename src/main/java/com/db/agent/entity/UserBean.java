package com.db.agent.entity;

/**
 * Does not extend BaseBean and appears nested, for example as MessageBean.ListBean.user.
 */
public class UserBean {

    int id;
    int uid;
    int c_id;
    int t_id;
    int c_type;
    String username;
    String nickname;
    String name;
    String avatarUrl;
    String babyStr;

    /**
     * id can be set but has no getter, so uid is the readable identifier.
     */
    public void setId(int id) { this.id = id; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getC_id() { return c_id; }
    public void setC_id(int c_id) { this.c_id = c_id; }
    public int getT_id() { return t_id; }
    public void setT_id(int t_id) { this.t_id = t_id; }
    /**
     * c_type and babyStr have getters only, so they are never set from code here.
     */
    public int getC_type() { return c_type; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getName() { return name; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getBabyStr() { return babyStr; }
}
