// Stand-in for mindorks PlaceHolderView (not served): a view binder for an item that expands and collapses.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private final boolean isParent;
    private final boolean isSingleTop;
    private boolean expanded = false;

    protected ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean isParent, boolean isSingleTop) {
        super(resolver, layoutId, nullable);
        this.isParent = isParent;
        this.isSingleTop = isSingleTop;
    }

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindToggle(T resolver, V view);

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isSingleTop() {
        return isSingleTop;
    }

    public void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    public void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }
}
