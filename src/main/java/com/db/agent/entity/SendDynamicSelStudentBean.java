package com.db.agent.entity;

/**
 * Does not extend BaseBean and every field is settable, so it holds a chosen student built in code
 * rather than a whole answer.
 */
public class SendDynamicSelStudentBean {

    int cc_id;
    int b_id;
    String name;
    String avatarUrl;

    public int getCc_id() { return cc_id; }
    public void setCc_id(int cc_id) { this.cc_id = cc_id; }
    public int getB_id() { return b_id; }
    public void setB_id(int b_id) { this.b_id = b_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
