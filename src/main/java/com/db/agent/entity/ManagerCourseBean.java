package com.db.agent.entity;

import java.util.List;

public class ManagerCourseBean extends BaseBean {

    String date;
    List<ListBean> list;

    public String getDate() { return date; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        String monthStr;
        int num;
        boolean sel;
        List<DayBean> day;

        public String getMonthStr() { return monthStr; }
        public int getNum() { return num; }
        public boolean isSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
        public List<DayBean> getDay() { return day; }

        public static class DayBean {
            String day;
            String date;
            List<ChildBean> child;

            public String getDay() { return day; }
            public String getDate() { return date; }
            public List<ChildBean> getChild() { return child; }

            public static class ChildBean {
                int id;
                int c_id;
                int cc_id;
                int ca_id;
                int status;
                int co;
                String timeStr;
                String class_status;
                String cc_name;
                String ca_name;
                String t_name;
                String class_room;

                public int getId() { return id; }
                public int getC_id() { return c_id; }
                public int getCc_id() { return cc_id; }
                public int getCa_id() { return ca_id; }
                public int getStatus() { return status; }
                public int getCo() { return co; }
                public String getTimeStr() { return timeStr; }
                public String getClass_status() { return class_status; }
                public String getCc_name() { return cc_name; }
                public String getCa_name() { return ca_name; }
                public String getT_name() { return t_name; }
                public String getClass_room() { return class_room; }
            }
        }
    }
}
