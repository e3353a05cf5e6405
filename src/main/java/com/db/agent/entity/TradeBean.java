package com.db.agent.entity;

import java.util.List;

public class TradeBean extends BaseBean {

    int totalPage;
    List<ListBean> list;

    public int getTotalPage() { return totalPage; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        /**
         * score and cash are text, not numbers: parse them before any arithmetic.
         */
        String score;
        String cash;
        String title;
        String created_at;

        public String getScore() { return score; }
        public String getCash() { return cash; }
        public String getTitle() { return title; }
        public String getCreated_at() { return created_at; }
    }
}
