/*
 * Wraps one DynamicBean.ListBean in a BaseBean response, through a plain getter and setter.
 */
package com.db.agent.entity;

public class DynamicDetailBean extends BaseBean {

    DynamicBean.ListBean list;

    public DynamicBean.ListBean getList() {
        return list;
    }

    public void setList(DynamicBean.ListBean list) {
        this.list = list;
    }
}
