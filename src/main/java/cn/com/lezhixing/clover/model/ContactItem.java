/*
 * Holds the logged-in user. The constructor sets all four fields and there are only getters, so a
 * different user means a new object passed to setCurrentUser.
 */
package cn.com.lezhixing.clover.model;

/**
 * 登录用户
 */
public class ContactItem {
    private String userId;
    private String name;
    private String roleName;
    private boolean teacher;

    public ContactItem(String userId, String name, String roleName, boolean teacher) {
        this.userId = userId;
        this.name = name;
        this.roleName = roleName;
        this.teacher = teacher;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isTeacher() {
        return teacher;
    }
}
