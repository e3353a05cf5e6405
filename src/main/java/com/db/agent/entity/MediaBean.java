package com.db.agent.entity;

/**
 * Getters only: the three fields are never set in this class, so they must be filled from outside
 * by field name.
 */
public class MediaBean {

    String type;
    String video;
    String path;

    public String getType() { return type; }
    public String getVideo() { return video; }
    public String getPath() { return path; }
}
