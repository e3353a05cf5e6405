/*
 * Holds a response envelope (code, message) and a nested DataBean of counters, balances and
 * profile values for the agent's home screen. Every member is a plain field with a matching getter
 * and setter, and nothing here validates or converts the values.
 */
package com.db.agent.entity;

public class AgentHomeDataBean {

    /**
     * code : 0
     * message : success
     */

    int code;
    String message;
    /**
     * Null until setData is called, so callers must check it before reading any DataBean value.
     */
    DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference, so changes made through it show up in this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is a non-static inner class, so each instance belongs to an enclosing
     * AgentHomeDataBean and can't be created with a bare new DataBean() from outside one.
     */
    public class DataBean {

        /**
         * id, pid and uid default to 0 when never set, so 0 can't be told apart from absent.
         */
        int id;
        int ad_num;
        int pid;
        int uid;
        /**
         * String fields default to null, unlike the int fields, which default to 0.
         */
        String c_name;
        String name;
        String avatarUrl;
        /**
         * Kept as a String; this class does no date parsing.
         */
        String agent_end_date;
        int apply_agent_status;
        /**
         * cash, frozen_cash, zsong and score are stored as Strings, so callers must parse them
         * before doing arithmetic.
         */
        String cash;  // 现金
        String frozen_cash;  // 冻结余额
        String zsong;  // 注塑
        String score;  // 积分
        int teacher_num;  // 教师
        int course_num;  // 课程
        int class_num;  // 班级
        int students_num;  // 学生
        int courseTable_num;  // 课程表
        int knowledge_num;  // 知识库
        /**
         * msg_num and the other counts are plain ints with no range check; a negative value is
         * stored as given.
         */
        int msg_num;  // 未读消息
        /**
         * The capital F breaks the pattern of the other fields; getFans_num and setFans_num pair
         * with it as written.
         */
        int Fans_num;  // 粉丝数
        int up_num;  // 被赞数
        int comments_num;  // 评论数
        int forward_num;  // 转发数
        int follow_num;  // 关注数
        /**
         * used_hour and total_hour are stored separately; nothing here derives one from the other
         * or checks that used is at most total.
         */
        int used_hour;
        int total_hour;

        public int getAd_num() {
            return ad_num;
        }

        public void setAd_num(int ad_num) {
            this.ad_num = ad_num;
        }

        public int getId() {
            return id;
        }

        /**
         * Because the parameter shares the field's name, every setter needs this. to assign the
         * field rather than the parameter.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getAgent_end_date() {
            return agent_end_date;
        }

        public void setAgent_end_date(String agent_end_date) {
            this.agent_end_date = agent_end_date;
        }

        public int getApply_agent_status() {
            return apply_agent_status;
        }

        public void setApply_agent_status(int apply_agent_status) {
            this.apply_agent_status = apply_agent_status;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getFrozen_cash() {
            return frozen_cash;
        }

        public void setFrozen_cash(String frozen_cash) {
            this.frozen_cash = frozen_cash;
        }

        public String getZsong() {
            return zsong;
        }

        public void setZsong(String zsong) {
            this.zsong = zsong;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getTeacher_num() {
            return teacher_num;
        }

        public void setTeacher_num(int teacher_num) {
            this.teacher_num = teacher_num;
        }

        public int getCourse_num() {
            return course_num;
        }

        public void setCourse_num(int course_num) {
            this.course_num = course_num;
        }

        public int getClass_num() {
            return class_num;
        }

        public void setClass_num(int class_num) {
            this.class_num = class_num;
        }

        public int getStudents_num() {
            return students_num;
        }

        public void setStudents_num(int students_num) {
            this.students_num = students_num;
        }

        public int getCourseTable_num() {
            return courseTable_num;
        }

        public void setCourseTable_num(int courseTable_num) {
            this.courseTable_num = courseTable_num;
        }

        public int getKnowledge_num() {
            return knowledge_num;
        }

        public void setKnowledge_num(int knowledge_num) {
            this.knowledge_num = knowledge_num;
        }

        public int getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(int msg_num) {
            this.msg_num = msg_num;
        }

        public int getFans_num() {
            return Fans_num;
        }

        /**
         * The parameter is also named Fans_num, so this.Fans_num is what reaches the field.
         */
        public void setFans_num(int Fans_num) {
            this.Fans_num = Fans_num;
        }

        public int getUp_num() {
            return up_num;
        }

        public void setUp_num(int up_num) {
            this.up_num = up_num;
        }

        public int getComments_num() {
            return comments_num;
        }

        public void setComments_num(int comments_num) {
            this.comments_num = comments_num;
        }

        public int getForward_num() {
            return forward_num;
        }

        public void setForward_num(int forward_num) {
            this.forward_num = forward_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public int getUsed_hour() {
            return used_hour;
        }

        public void setUsed_hour(int used_hour) {
            this.used_hour = used_hour;
        }

        public int getTotal_hour() {
            return total_hour;
        }

        /**
         * Like every setter here, this overwrites the value with no check.
         */
        public void setTotal_hour(int total_hour) {
            this.total_hour = total_hour;
        }
    }
}
