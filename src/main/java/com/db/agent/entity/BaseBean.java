package com.db.agent.entity;

public class BaseBean {

    int code;
    String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
