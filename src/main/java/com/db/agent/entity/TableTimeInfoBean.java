package com.db.agent.entity;

import java.util.List;

public class TableTimeInfoBean extends BaseBean {

    /**
     * A single ListBean, not a List like the paged beans, so there is no totalPage here.
     */
    ListBean list;

    public ListBean getList() { return list; }

    public static class ListBean {
        int cc_id;
        int ca_id;
        String cc_name;
        String ca_name;
        /**
         * Dates and times stay as strings, and nothing here parses them, so their format is
         * whatever arrives.
         */
        String t_date;
        String stime;
        String etime;
        List<StudentBean> students;
        /**
         * teacher is a list even though its name is singular. It may hold several entries.
         */
        List<TeacherBean> teacher;
        List<DateBean> date;

        public int getCc_id() { return cc_id; }
        public int getCa_id() { return ca_id; }
        public String getCc_name() { return cc_name; }
        public String getCa_name() { return ca_name; }
        public String getT_date() { return t_date; }
        public String getStime() { return stime; }
        public String getEtime() { return etime; }
        public List<StudentBean> getStudents() { return students; }
        public List<TeacherBean> getTeacher() { return teacher; }
        public List<DateBean> getDate() { return date; }

        public static class StudentBean {
            int b_id;
            String b_name;
            String u_name;
            String avatarUrl;

            public int getB_id() { return b_id; }
            public String getB_name() { return b_name; }
            public String getU_name() { return u_name; }
            public String getAvatarUrl() { return avatarUrl; }
        }

        public static class TeacherBean {
            int t_id;
            int uid;
            String name;
            String avatarUrl;

            public int getT_id() { return t_id; }
            public int getUid() { return uid; }
            public String getName() { return name; }
            public String getAvatarUrl() { return avatarUrl; }
        }

        /**
         * One date with its own time slots, so a date can carry more than one stime/etime pair
         * besides the top-level ones.
         */
        public static class DateBean {
            String date;
            List<TimeBean> time;

            public String getDate() { return date; }
            public List<TimeBean> getTime() { return time; }

            public static class TimeBean {
                String stime;
                String etime;

                public String getStime() { return stime; }
                public String getEtime() { return etime; }
            }
        }
    }
}
