/*
 * Names the package that an app ad refers to, via packageName.
 */
package model;

public class AppInfo {

    public String packageName;

    public String getPackageName() {
        return packageName;
    }
}
