package com.db.agent.entity;

import java.util.List;

public class TableCourseSelBean extends BaseBean {

    int totalPage;
    List<DataBean> list;

    public int getTotalPage() { return totalPage; }
    public List<DataBean> getList() { return list; }

    /**
     * The rows are DataBean, not ListBean. sel is the only field that can change after reading.
     */
    public static class DataBean {
        int id;
        String c_name;
        String tag;
        boolean sel;

        public int getId() { return id; }
        public String getC_name() { return c_name; }
        public String getTag() { return tag; }
        public boolean isSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
    }
}
