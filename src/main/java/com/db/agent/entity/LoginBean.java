package com.db.agent.entity;

public class LoginBean extends BaseBean {

    User user = new User();

    public User getUser() { return user; }

    public static class User {
        int uid;
        int c_id;
        int t_id;
        int identity;
        int apply_agent_status;
        boolean initial_password;
        String hashId;
        String avatarUrl;
        String nickname;
        String username;
        String t_name;

        public int getUid() { return uid; }
        public int getC_id() { return c_id; }
        public int getT_id() { return t_id; }
        public int getIdentity() { return identity; }
        public int getApply_agent_status() { return apply_agent_status; }
        public boolean isInitial_password() { return initial_password; }
        public String getHashId() { return hashId; }
        public String getAvatarUrl() { return avatarUrl; }
        public String getNickname() { return nickname; }
        public String getUsername() { return username; }
        public String getT_name() { return t_name; }
    }
}
