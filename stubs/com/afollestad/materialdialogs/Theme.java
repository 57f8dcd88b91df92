// Stand-in for material-dialogs' Theme: light or dark dialog styling.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
