package com.db.agent.entity;

import java.io.Serializable;

/**
 * Serializable so it can travel as an Intent extra. WXEntryActivity puts it in the
 * "com.db.agent.login" broadcast under "wx_login_flag".
 */
public class OtherLoginBean implements Serializable {

    String openid;
    String uid;  // unionid
    String name;
    String head;
    String sex;
    String city;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    /**
     * sex and city can be set but are never read back through this class.
     */
    public void setSex(String sex) { this.sex = sex; }
    public void setCity(String city) { this.city = city; }
}
