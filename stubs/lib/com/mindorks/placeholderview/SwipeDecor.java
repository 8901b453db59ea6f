// Stand-in for mindorks PlaceHolderView (not served): the look of the cards of a swipe deck (size, gravity, stacking, animation time, swipe messages).
package com.mindorks.placeholderview;

import android.view.Gravity;

public class SwipeDecor {

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int viewGravity = Gravity.CENTER;
    private int paddingTop = 0;
    private int swipeAnimTime = 200;
    private float relativeScale = 0f;
    private int swipeInMsgLayoutId = 0;
    private int swipeOutMsgLayoutId = 0;

    public SwipeDecor setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public SwipeDecor setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setSwipeAnimTime(int swipeAnimTime) {
        this.swipeAnimTime = swipeAnimTime;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewGravity() {
        return viewGravity;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getSwipeAnimTime() {
        return swipeAnimTime;
    }

    public float getRelativeScale() {
        return relativeScale;
    }

    public int getSwipeInMsgLayoutId() {
        return swipeInMsgLayoutId;
    }

    public int getSwipeOutMsgLayoutId() {
        return swipeOutMsgLayoutId;
    }
}
