/*
 * Holds one page of orders as a BaseBean response: total, totalPage and a list of ListBean
 * entries, each with the order's number, amount, state, dates and display strings. Every member is
 * a plain field with a getter and setter.
 */
package com.db.agent.entity;

import java.util.List;

public class OrderBean extends BaseBean {

    int total;
    int totalPage;
    /**
     * Null until setList is called; an empty page and a never-set list are not the same.
     */
    List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each ListBean needs an enclosing OrderBean instance to be
     * created.
     */
    public class ListBean {
        /**
         * o_total_amount : 支付总额度
         * o_state : 订单状态. 1:支付过,  0:未支付过.
         * o_state_str : 支付文案
         * lastPayDate : 什么时候付款的
         */

        String img;
        String name;
        String deliver_type;
        String o_order_typeStr;
        String created_date;
        String o_state_str;
        /**
         * The amount is kept as a String; callers must parse it before any arithmetic.
         */
        String o_total_amount;
        String o_addtime;
        String o_order_num;
        int id;
        /**
         * The numeric state and its display text o_state_str are set separately; nothing here
         * keeps them in step.
         */
        int o_state;
        int uid;
        int o_order_type;
        /**
         * lastPayDate is a long, while created_date and o_addtime are Strings, so the dates need
         * different handling.
         */
        long lastPayDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getO_order_num() {
            return o_order_num;
        }

        public void setO_order_num(String o_order_num) {
            this.o_order_num = o_order_num;
        }

        public String getO_total_amount() {
            return o_total_amount;
        }

        public void setO_total_amount(String o_total_amount) {
            this.o_total_amount = o_total_amount;
        }

        public int getO_state() {
            return o_state;
        }

        /**
         * Stores any int; only 1 and 0 are described for this field.
         */
        public void setO_state(int o_state) {
            this.o_state = o_state;
        }

        public String getO_state_str() {
            return o_state_str;
        }

        public void setO_state_str(String o_state_str) {
            this.o_state_str = o_state_str;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getO_order_type() {
            return o_order_type;
        }

        public void setO_order_type(int o_order_type) {
            this.o_order_type = o_order_type;
        }

        public String getO_addtime() {
            return o_addtime;
        }

        public void setO_addtime(String o_addtime) {
            this.o_addtime = o_addtime;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public long getLastPayDate() {
            return lastPayDate;
        }

        public void setLastPayDate(long lastPayDate) {
            this.lastPayDate = lastPayDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getO_order_typeStr() {
            return o_order_typeStr;
        }

        public void setO_order_typeStr(String o_order_typeStr) {
            this.o_order_typeStr = o_order_typeStr;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDeliver_type() {
            return deliver_type;
        }

        /**
         * Like the other setters, this stores the value without checking it.
         */
        public void setDeliver_type(String deliver_type) {
            this.deliver_type = deliver_type;
        }
    }
}
