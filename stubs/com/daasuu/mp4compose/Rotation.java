// Stand-in for mp4compose's Rotation (not served by any registry here).
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL
}
