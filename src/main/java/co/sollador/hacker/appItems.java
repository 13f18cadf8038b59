/*
 * Holds one app's icon, label, package name and page number, with plain getters and setters that
 * do no checks, so each field stays null or zero until set.
 */
package co.sollador.hacker;

import android.graphics.drawable.Drawable;

/**
 * One installed app as MainActivity.apps() lists it, on the page that apps() gave it.
 */
public class appItems {
    private Drawable imgIcon;
    private String name;
    private String packageName;
    /**
     * pageAdapter compares this with appPages.getName() for equality to decide which page grid
     * shows the app.
     */
    private int pageName;

    public Drawable getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(Drawable imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPageName() {
        return pageName;
    }

    public void setPageName(int pageName) {
        this.pageName = pageName;
    }
}
