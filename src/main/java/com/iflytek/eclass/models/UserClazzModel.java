/*
 * A class the logged-in user belongs to, built from an id and a name. Only the id is read back, as
 * in GroupUtil's fallback choice of the first class.
 */
package com.iflytek.eclass.models;

/**
 * 用户所在班级
 */
public class UserClazzModel {
    private String classId;
    private String className;

    public UserClazzModel(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }
}
