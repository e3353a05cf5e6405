package com.db.agent.entity;

public class FirstMediaBean {

    String path;

    public String getPath() { return path; }
}
