// Stand-in for mindorks PlaceHolderView (not served): a binder that is told when its list wants more items.
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {
    void bindLoadMore(T resolver);
}
