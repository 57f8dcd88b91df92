// Stand-in for aboutlibraries' Libs: holds the activity style choices used by LibsBuilder.
package com.mikepenz.aboutlibraries;

public class Libs {
    public enum ActivityStyle {
        LIGHT,
        DARK,
        LIGHT_DARK_TOOLBAR
    }
}
