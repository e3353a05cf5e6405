package com.db.agent.entity;

public class FeeInfoBean extends BaseBean {

    String score;
    String cash;

    public String getScore() { return score; }
    public String getCash() { return cash; }
}
