package com.db.agent.entity;

import java.util.List;

public class CourseClassBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int cc_id;
        String name;
        List<BabyBean> baby;
        boolean sel;
        boolean open;
        int selStatus;  // 0 none, 1 all, 2 some

        public int getCc_id() { return cc_id; }
        public String getName() { return name; }
        public List<BabyBean> getBaby() { return baby; }
        public boolean isSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
        public boolean isOpen() { return open; }
        public void setOpen(boolean open) { this.open = open; }
        public int getSelStatus() { return selStatus; }
        public void setSelStatus(int selStatus) { this.selStatus = selStatus; }

        public static class BabyBean {
            int b_id;
            boolean sel;
            String b_name;
            String u_name;
            String avatarUrl;
            String mobile;

            public int getB_id() { return b_id; }
            public void setB_id(int b_id) { this.b_id = b_id; }
            public boolean isSel() { return sel; }
            public void setSel(boolean sel) { this.sel = sel; }
            public String getB_name() { return b_name; }
            public void setB_name(String b_name) { this.b_name = b_name; }
            public String getU_name() { return u_name; }
            public void setU_name(String u_name) { this.u_name = u_name; }
            public String getAvatarUrl() { return avatarUrl; }
            public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
        }
    }
}
