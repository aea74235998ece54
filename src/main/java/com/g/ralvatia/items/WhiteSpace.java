/*
 * Holds the height of a blank spacer entry, with a nested holder for one Space view.
 */
package com.g.ralvatia.items;

import androidx.legacy.widget.Space;

public class WhiteSpace {
    public int height = 0;

    public static class WhitespaceViewHolder {
        public Space space;
    }

    public WhiteSpace(int height){
        this.height = height;
    }
}
