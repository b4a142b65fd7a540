/*
 * Read-only class id and name. Nothing here assigns the fields, so they stay null unless filled
 * from outside.
 */
package com.iflytek.eclass.models;

/**
 * 接收人: 用户可以发送给的一个班级
 */
public class ClazzConnectModel {
    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
