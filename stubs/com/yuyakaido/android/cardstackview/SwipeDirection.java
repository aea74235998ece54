// Stand-in for CardStackView 1.x (yuyakaido): not served by any registry here; where a card left.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left, Right, Top, Bottom
}
