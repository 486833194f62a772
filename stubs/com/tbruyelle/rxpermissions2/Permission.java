// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.Permission).
// Only the members the app calls are here.
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + "}";
    }
}
