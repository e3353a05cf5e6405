package com.db.agent.entity;

/**
 * Declares nothing of its own and carries only what BaseBean holds.
 */
public class TeacherBean extends BaseBean {
}
