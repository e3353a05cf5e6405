package com.db.agent.entity;

public class LikeBean {

    int uid;
    int c_id;
    int t_id;
    String username;
    int c_type;

    public LikeBean(int uid, int c_id, int t_id, String username, int c_type) {
        this.uid = uid;
        this.c_id = c_id;
        this.t_id = t_id;
        this.username = username;
        this.c_type = c_type;
    }

    public String getUsername() { return username; }
}
