/*
 * Holds five int switches that the doc comment maps to parts of the UI; values are stored as
 * given, with no check.
 */
package com.db.agent.entity;

/**
 * 显示bean
 */

public class ShowBean{
    /**
     * showHome : 1               ---是否显示首页
     * showDynamic : 1            ---是否显示动态(搜索讨论)
     * showSendClass : 0          ---是否显示个人中心/我的班级
     * showSendChild : 0          ---是否显示个人中心/我的课程
     * showAddClid : 0            ---是否显示个人中心/新增班级
     */
    int showHome;
    /**
     * The doc shows 1 and 0; any other int is stored unchanged.
     */
    int showDynamic;
    int showSendClass;
    int showSendChild;
    int showAddClid;

    public int getShowHome() {
        return showHome;
    }

    /**
     * showHome defaults to 0 when never set.
     */
    public void setShowHome(int showHome) {
        this.showHome = showHome;
    }

    public int getShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(int showDynamic) {
        this.showDynamic = showDynamic;
    }

    public int getShowSendClass() {
        return showSendClass;
    }

    public void setShowSendClass(int showSendClass) {
        this.showSendClass = showSendClass;
    }

    public int getShowSendChild() {
        return showSendChild;
    }

    public void setShowSendChild(int showSendChild) {
        this.showSendChild = showSendChild;
    }

    public int getShowAddClid() {
        return showAddClid;
    }

    /**
     * The spelling of showAddClid is shared by the field, getter and setter.
     */
    public void setShowAddClid(int showAddClid) {
        this.showAddClid = showAddClid;
    }
}
