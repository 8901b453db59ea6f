// Stand-in for mindorks PlaceHolderView (not served): a swipe deck whose cards are bound through their "$DirectionalViewBinder" class and are told the direction of each swipe.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    public static class SwipeDirectionalOption extends SwipeOption {
        int swipeVerticalThreshold = 0;
        int swipeHorizontalThreshold = 0;
    }

    public SwipeDirectionalView(Context context) {
        super(context);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeDirectionalViewBuilder getBuilder() {
        return new SwipeDirectionalViewBuilder(this);
    }

    @Override
    protected SwipeOption createSwipeOption() {
        return new SwipeDirectionalOption();
    }

    @Override
    protected String binderSuffix() {
        return "$DirectionalViewBinder";
    }

    SwipeDirectionalOption option() {
        return (SwipeDirectionalOption) swipeOption;
    }

    /** A move is LEFT/RIGHT when it stays within the horizontal threshold vertically, TOP/BOTTOM the other way round, else diagonal. */
    SwipeDirection directionOf(float dx, float dy) {
        boolean pastX = Math.abs(dx) > option().swipeVerticalThreshold;
        boolean pastY = Math.abs(dy) > option().swipeHorizontalThreshold;
        if (pastX && !pastY) {
            return dx >= 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT;
        }
        if (pastY && !pastX) {
            return dy >= 0 ? SwipeDirection.BOTTOM : SwipeDirection.TOP;
        }
        if (dx >= 0) {
            return dy >= 0 ? SwipeDirection.RIGHT_BOTTOM : SwipeDirection.RIGHT_TOP;
        }
        return dy >= 0 ? SwipeDirection.LEFT_BOTTOM : SwipeDirection.LEFT_TOP;
    }

    /** Right, down and right-down are swipes in; the rest are swipes out. */
    @Override
    protected boolean isSwipeIn(float dx, float dy) {
        SwipeDirection direction = directionOf(dx, dy);
        return direction == SwipeDirection.RIGHT || direction == SwipeDirection.BOTTOM
                || direction == SwipeDirection.RIGHT_BOTTOM;
    }

    @Override
    protected void onCardDragged(SwipeViewBinder<?, ?, ?, ?> binder, float xStart, float yStart, float xCurrent, float yCurrent) {
        if (binder instanceof SwipeDirectionalViewBinder) {
            SwipeDirectionalViewBinder<?, ?, ?, ?> directional = (SwipeDirectionalViewBinder<?, ?, ?, ?>) binder;
            directional.bindSwipeTouch(xStart, yStart, xCurrent, yCurrent);
            directional.bindSwipingDirection(directionOf(xCurrent - xStart, yCurrent - yStart));
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onCardSwiped(SwipeViewBinder binder, float dx, float dy) {
        if (!(binder instanceof SwipeDirectionalViewBinder)) {
            super.onCardSwiped(binder, dx, dy);
            return;
        }
        SwipeDirectionalViewBinder directional = (SwipeDirectionalViewBinder) binder;
        if (isSwipeIn(dx, dy)) {
            directional.bindSwipeInDirectional(directionOf(dx, dy));
        } else {
            directional.bindSwipeOutDirectional(directionOf(dx, dy));
        }
    }
}
