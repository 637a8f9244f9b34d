// Stand-in for the card stack com.yuyakaido.android.cardstackview (not served): it shows the adapter's top
// card and, on a swipe, plays the given animations, then shows the next card.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.CardContainerView;

/**
 * Shows just the adapter's card at topIndex; swipe runs both animation sets together, then resets
 * the card's pose and overlay alpha, advances topIndex and shows the next card.
 */
public class CardStackView extends FrameLayout {

    private final CardContainerView topView;
    private ArrayAdapter<?> adapter;
    private int topIndex = 0;

    public CardStackView(Context context) {
        super(context);
        topView = new CardContainerView(context);
        addView(topView);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showTop();
            }
        });
        showTop();
    }

    public int getTopIndex() {
        return topIndex;
    }

    public CardContainerView getTopView() {
        return topView;
    }

    public void swipe(SwipeDirection direction, AnimatorSet cardAnimationSet, AnimatorSet overlayAnimationSet) {
        AnimatorSet swipe = new AnimatorSet();
        swipe.playTogether(cardAnimationSet, overlayAnimationSet);
        swipe.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topIndex++;
                topView.setRotation(0);
                topView.setTranslationX(0);
                topView.setTranslationY(0);
                topView.getOverlayContainer().setAlpha(0);
                showTop();
            }
        });
        swipe.start();
    }

    private void showTop() {
        ViewGroup content = topView.getContentContainer();
        content.removeAllViews();
        if (topIndex < adapter.getCount()) {
            content.addView(adapter.getView(topIndex, null, content));
        }
    }
}
