/*
 * Enum with four constants, an empty constructor and no other state.
 */
package com.telbero.android.ui.widget.toast;

public enum SuperToast$Animations
{
    FADE,
    FLYIN,
    SCALE,
    POPUP;
    
    SuperToast$Animations()
    {
    }
    
}
