package com.db.agent.entity;

public class CourseWeek {

    String name;
    boolean sel;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSel() { return sel; }
    public void setSel(boolean sel) { this.sel = sel; }
}
