package com.db.agent.entity;

import java.util.List;

public class KnowledgeBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int id;
        int uid;
        int c_id;
        int c_read;
        int share_num;
        int up;
        int userIsUp;
        int comments_co;
        UserBean user;
        String created_at;
        String u_content;
        String title;
        String description;
        String link;
        String share_img;
        String share_title;
        String desc;
        List<String> picUrl;
        List<UserBean> up_user;
        List<CommentBean> comments;

        public int getId() { return id; }
        public int getUid() { return uid; }
        public int getC_id() { return c_id; }
        public int getC_read() { return c_read; }
        public int getShare_num() { return share_num; }
        public int getUp() { return up; }
        public void setUp(int up) { this.up = up; }
        public int getUserIsUp() { return userIsUp; }
        public void setUserIsUp(int userIsUp) { this.userIsUp = userIsUp; }
        public int getComments_co() { return comments_co; }
        public UserBean getUser() { return user; }
        public String getCreated_at() { return created_at; }
        public String getU_content() { return u_content; }
        public void setU_content(String u_content) { this.u_content = u_content; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getLink() { return link; }
        public String getShare_img() { return share_img; }
        public String getShare_title() { return share_title; }
        public String getDesc() { return desc; }
        public List<String> getPicUrl() { return picUrl; }
        public List<UserBean> getUp_user() { return up_user; }
        public void setUp_user(List<UserBean> up_user) { this.up_user = up_user; }
        public List<CommentBean> getComments() { return comments; }

        /** A comment on the item; the same shape as a comment-list entry. */
        public static class CommentBean extends com.db.agent.entity.CommentBean.ListBean {
        }
    }
}
