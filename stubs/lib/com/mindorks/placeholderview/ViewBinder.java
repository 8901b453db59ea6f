// Stand-in for mindorks PlaceHolderView (not served): binds one resolver object (an item class) to the view inflated from its layout.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {

    private final int layoutId;
    private final boolean nullable;
    private T resolver;
    private Object animationResolver;

    protected ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    /** Finds the views, gives the position, sets the clicks, then lets the resolver fill them. */
    void bindView(V itemView, int position) {
        bindViews(resolver, itemView);
        bindViewPosition(resolver, position);
        bindClick(resolver, itemView);
        bindLongClick(resolver, itemView);
        resolveView(resolver);
    }

    protected abstract void bindViews(T resolver, V itemView);

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void resolveView(T resolver);

    protected abstract void bindClick(T resolver, V itemView);

    protected abstract void bindLongClick(T resolver, V itemView);

    protected abstract void recycleView();

    /** Drops the resolver's references to the views. */
    protected abstract void unbind();

    protected void bindAnimation(int deviceWidth, int deviceHeight, V view) {
    }

    public int getLayoutId() {
        return layoutId;
    }

    public T getResolver() {
        return resolver;
    }

    public void setResolver(T resolver) {
        this.resolver = resolver;
    }

    public void setAnimationResolver(Object animationResolver) {
        this.animationResolver = animationResolver;
    }

    protected boolean isNullable() {
        return nullable;
    }
}
