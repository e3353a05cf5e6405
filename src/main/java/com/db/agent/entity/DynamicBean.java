package com.db.agent.entity;

import java.util.List;

public class DynamicBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int id;
        int uid;
        int c_read;
        int up;
        int userIsUp;
        int userIsComment;
        int comments_co;
        boolean is_relay;
        RelayBean relay;
        UserBean user;
        String content;
        String created_at;
        String title;
        String share_title;
        List<UserBean> up_user;
        List<MediaBean> media;
        FirstMediaBean firstMedia;
        List<CommentBean> comments;

        public int getId() { return id; }
        public int getUid() { return uid; }
        public int getC_read() { return c_read; }
        public int getUp() { return up; }
        public void setUp(int up) { this.up = up; }
        public int getUserIsUp() { return userIsUp; }
        public void setUserIsUp(int userIsUp) { this.userIsUp = userIsUp; }
        public int getUserIsComment() { return userIsComment; }
        public int getComments_co() { return comments_co; }
        public boolean isRelay() { return is_relay; }
        public RelayBean getRelay() { return relay; }
        public UserBean getUser() { return user; }
        public String getContent() { return content; }
        public String getCreated_at() { return created_at; }
        public String getTitle() { return title; }
        public String getShare_title() { return share_title; }
        public List<UserBean> getUp_user() { return up_user; }
        public void setUp_user(List<UserBean> up_user) { this.up_user = up_user; }
        public List<MediaBean> getMedia() { return media; }
        public FirstMediaBean getFirstMedia() { return firstMedia; }
        public List<CommentBean> getComments() { return comments; }

        public static class RelayBean {
            int id;
            UserBean user;
            String content;
            String created_at;

            public int getId() { return id; }
            public UserBean getUser() { return user; }
            public String getContent() { return content; }
            public String getCreated_at() { return created_at; }
        }

        /** A comment on the item; the same shape as a comment-list entry. */
        public static class CommentBean extends com.db.agent.entity.CommentBean.ListBean {
        }
    }
}
