// Stand-in for the card stack com.yuyakaido.android.cardstackview (not served), see CardStackView.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Right
}
