package com.lanvivex.togglebuttonlayout

/**
 * One toggle of a ToggleButtonLayout, known by the id of its view.
 */
class Toggle(val id: Int)
