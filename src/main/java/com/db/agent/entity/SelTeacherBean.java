package com.db.agent.entity;

import java.util.List;

public class SelTeacherBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    /**
     * Unlike the student row, nearly every field here has a setter, so rows can also be built in
     * code. uid and ca_name can be written but not read back.
     */
    public static class ListBean {
        int id;
        int uid;
        /**
         * Pick state, toggled through setSel.
         */
        boolean sel;
        String name;
        String u_signature;
        String avatarUrl;
        String mobile;
        String ca_name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public void setUid(int uid) { this.uid = uid; }
        public boolean isSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getU_signature() { return u_signature; }
        public void setU_signature(String u_signature) { this.u_signature = u_signature; }
        public String getAvatarUrl() { return avatarUrl; }
        public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public void setCa_name(String ca_name) { this.ca_name = ca_name; }
    }
}
