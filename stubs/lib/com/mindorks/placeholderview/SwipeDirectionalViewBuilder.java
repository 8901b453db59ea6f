// Stand-in for mindorks PlaceHolderView (not served): sets up a SwipeDirectionalView (cards shown, undo, thresholds, swipe distances, decor).
package com.mindorks.placeholderview;

public class SwipeDirectionalViewBuilder {

    private final SwipeDirectionalView view;

    SwipeDirectionalViewBuilder(SwipeDirectionalView view) {
        this.view = view;
    }

    public SwipeDirectionalViewBuilder setDisplayViewCount(int displayViewCount) {
        view.option().displayViewCount = displayViewCount;
        return this;
    }

    public SwipeDirectionalViewBuilder setIsUndoEnabled(boolean isUndoEnabled) {
        view.option().isUndoEnabled = isUndoEnabled;
        return this;
    }

    public SwipeDirectionalViewBuilder setSwipeVerticalThreshold(int threshold) {
        view.option().swipeVerticalThreshold = threshold;
        return this;
    }

    public SwipeDirectionalViewBuilder setSwipeHorizontalThreshold(int threshold) {
        view.option().swipeHorizontalThreshold = threshold;
        return this;
    }

    public SwipeDirectionalViewBuilder setHeightSwipeDistFactor(float factor) {
        view.option().heightSwipeDistFactor = factor;
        return this;
    }

    public SwipeDirectionalViewBuilder setWidthSwipeDistFactor(float factor) {
        view.option().widthSwipeDistFactor = factor;
        return this;
    }

    public SwipeDirectionalViewBuilder setSwipeDecor(SwipeDecor decor) {
        view.setSwipeDecor(decor);
        return this;
    }
}
