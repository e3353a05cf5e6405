package com.db.agent.entity;

import java.util.List;

/**
 * One page of messages: totalPage is the page count and list holds only this page's rows. list
 * stays null if nothing fills it.
 */
public class MessageBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        int id;
        int type;
        UserBean user;
        String title;
        String content;
        String time;

        public int getId() { return id; }
        public int getType() { return type; }
        public UserBean getUser() { return user; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getTime() { return time; }
    }
}
