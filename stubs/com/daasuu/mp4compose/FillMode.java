// Stand-in for mp4compose's FillMode (not served by any registry here).
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
