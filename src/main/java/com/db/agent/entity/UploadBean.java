package com.db.agent.entity;

import java.util.List;

public class UploadBean extends BaseBean {

    List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * Each uploaded item is known only by its key, and data can hold several items.
     */
    public static class DataBean {
        String key;

        public String getKey() { return key; }
    }
}
