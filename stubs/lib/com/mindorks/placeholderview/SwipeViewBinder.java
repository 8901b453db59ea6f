// Stand-in for mindorks PlaceHolderView (not served): binds a resolver to one card of a swipe deck and receives its swipe events.
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, V extends SwipePlaceHolderView.FrameView,
        P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor> extends ViewBinder<T, V> {

    protected SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    /** A card: the frame first (the resolver keeps it as its swipe view), then the usual binding. */
    void bindCard(V frame, int position) {
        bindSwipeView(frame);
        bindView(frame, position);
    }

    protected abstract void bindSwipeView(V swipeView);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeHead(T resolver);
}
