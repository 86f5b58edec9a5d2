/*
 * Plain holder for one APK row: the displayed file name, a package name, the icon drawable and the
 * full file path in source. Its fields are package-visible, so ApkActivity's scan sets them
 * directly rather than through the setters.
 */
package com.landenia.bwi.getapkfile;

import android.graphics.drawable.Drawable;

public class Application {
    String nameapp;
    String namepackage;
    Drawable appicon;
    String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNameapp() {
        return nameapp;
    }

    public void setNameapp(String nameapp) {
        this.nameapp = nameapp;
    }

    public String getNamepackage() {
        return namepackage;
    }

    public void setNamepackage(String namepackage) {
        this.namepackage = namepackage;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }
}
