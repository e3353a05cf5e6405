package com.db.agent.entity;

import java.util.List;

public class CommentBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int id;
        int source_id;
        UserBean user;
        String created_at;
        String reply;
        String content;

        public int getId() { return id; }
        public int getSource_id() { return source_id; }
        public UserBean getUser() { return user; }
        public String getCreated_at() { return created_at; }
        public String getReply() { return reply; }
        public String getContent() { return content; }
    }
}
