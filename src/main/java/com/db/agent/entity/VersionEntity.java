package com.db.agent.entity;

public class VersionEntity extends BaseBean {

    DataBean data;
    UserConfigBean userConfig;

    public DataBean getData() { return data; }
    public UserConfigBean getUserConfig() { return userConfig; }

    public static class DataBean {
        /**
         * isVersion and isforce are ints, not booleans, so compare them as numbers.
         */
        int isVersion;
        int isforce;
        String filePath;
        String content;

        public int getIsVersion() { return isVersion; }
        public int getIsforce() { return isforce; }
        public String getFilePath() { return filePath; }
        public String getContent() { return content; }
    }

    /**
     * These settings come in the same answer as data, so a single version request also brings
     * them.
     */
    public static class UserConfigBean {
        int min_video_times;
        int max_video_times;

        public int getMin_video_times() { return min_video_times; }
        public int getMax_video_times() { return max_video_times; }
    }
}
