package com.db.agent.entity;

import java.util.List;

/**
 * One page of students to choose from, with totalPage as the page count.
 */
public class SelStudentBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int b_id;
        /**
         * sel is the only field with a setter: it holds the pick state, and the other fields stay
         * as received.
         */
        boolean sel;
        String b_name;
        String u_name;
        String avatarUrl;
        String mobile;

        public int getB_id() { return b_id; }
        public boolean isSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
        public String getB_name() { return b_name; }
        public String getU_name() { return u_name; }
        public String getAvatarUrl() { return avatarUrl; }
        public String getMobile() { return mobile; }
    }
}
