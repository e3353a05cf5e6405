package com.db.agent;

public final class Manifest {
  public static final class permission {
    /**
     * Custom permission name, prefixed with the app package so it cannot clash with another app's
     * permission.
     */
    public static final String JPUSH_MESSAGE = "com.db.agent.permission.JPUSH_MESSAGE";
  }
}
