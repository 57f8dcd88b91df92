// Stand-in for aboutlibraries' Colors: the toolbar and status bar colours of the libraries screen.
package com.mikepenz.aboutlibraries.util;

public class Colors {
    public final int appBarColor;
    public final int statusBarColor;

    public Colors(int appBarColor, int statusBarColor) {
        this.appBarColor = appBarColor;
        this.statusBarColor = statusBarColor;
    }
}
