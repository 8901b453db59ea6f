// Stand-in for mindorks PlaceHolderView (not served): a FrameLayout holding a deck of swipeable cards, each card a resolver object bound through its "$SwipeViewBinder" class.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    /** The frame each card's layout is inflated into; it is what moves when the card is swiped. */
    public static class FrameView extends FrameLayout {
        public FrameView(Context context) {
            super(context);
        }
    }

    /** How the deck behaves; set through the builder. */
    public static class SwipeOption {
        int displayViewCount = 20;
        boolean isUndoEnabled = false;
        float widthSwipeDistFactor = 3f;
        float heightSwipeDistFactor = 3f;
    }

    public interface ItemRemovedListener {
        void onItemRemoved(int count);
    }

    /** One card of the deck: its binder, and its frame while it is shown. */
    @SuppressWarnings("rawtypes")
    static final class Card {
        final SwipeViewBinder binder;
        FrameView frame;
        View swipeInMsgView;
        View swipeOutMsgView;
        boolean leaving;
        boolean head;

        Card(SwipeViewBinder binder) {
            this.binder = binder;
        }
    }

    protected final SwipeOption swipeOption;
    protected SwipeDecor swipeDecor = new SwipeDecor();
    private final List<Card> deck = new ArrayList<>();
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    private Card lastRemoved;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeOption = createSwipeOption();
    }

    protected SwipeOption createSwipeOption() {
        return new SwipeOption();
    }

    /** The suffix of the binder class the library looks up for a resolver class. */
    protected String binderSuffix() {
        return "$SwipeViewBinder";
    }

    void setSwipeDecor(SwipeDecor decor) {
        swipeDecor = decor;
    }

    /** Adds a card for the resolver at the bottom of the deck. */
    public <T> SwipePlaceHolderView addView(T resolver) {
        deck.add(new Card(findBinder(resolver)));
        layoutDeck();
        return this;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    /** Empties the deck. */
    @Override
    public void removeAllViews() {
        if (deck != null) {
            for (Card card : deck) {
                unbindCard(card);
            }
            deck.clear();
            if (lastRemoved != null) {
                unbindCard(lastRemoved);
                lastRemoved = null;
            }
        }
        super.removeAllViews();
    }

    /** Swipes the top card away, to the right when isSwipeIn is true, to the left otherwise. */
    @SuppressWarnings("unchecked")
    public void doSwipe(boolean isSwipeIn) {
        if (deck.isEmpty()) {
            return;
        }
        Card top = deck.get(0);
        if (top.leaving || top.frame == null) {
            return;
        }
        top.leaving = true;
        if (isSwipeIn) {
            top.binder.bindSwipeIn(top.binder.getResolver());
        } else {
            top.binder.bindSwipeOut(top.binder.getResolver());
        }
        swipeAway(top, isSwipeIn ? 1f : -1f, 0f);
    }

    /** Puts the last swiped card back on top of the deck, when undo is enabled. */
    public void undoLastSwipe() {
        if (!swipeOption.isUndoEnabled || lastRemoved == null) {
            return;
        }
        Card card = lastRemoved;
        lastRemoved = null;
        card.frame = null;
        card.leaving = false;
        card.head = false;
        deck.add(0, card);
        layoutDeck();
    }

    // ----- the deck on screen -----

    @SuppressWarnings("rawtypes")
    private SwipeViewBinder findBinder(Object resolver) {
        String name = resolver.getClass().getName() + binderSuffix();
        try {
            Class<?> binderClass = Class.forName(name, true, resolver.getClass().getClassLoader());
            for (Constructor<?> constructor : binderClass.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(resolver)) {
                    constructor.setAccessible(true);
                    return (SwipeViewBinder) constructor.newInstance(resolver);
                }
            }
            throw new IllegalStateException(name + " has no constructor taking " + resolver.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the binder " + name, e);
        }
    }

    /** Shows the first displayViewCount cards, the head card in front, each lower one a bit lower and smaller. */
    @SuppressWarnings("unchecked")
    private void layoutDeck() {
        int shown = Math.min(swipeOption.displayViewCount, deck.size());
        for (int i = shown; i < deck.size(); i++) {
            Card card = deck.get(i);
            if (card.frame != null && card.frame.getParent() == this) {
                removeView(card.frame);
            }
            card.head = false;
        }
        for (int i = shown - 1; i >= 0; i--) {
            Card card = deck.get(i);
            if (card.frame == null) {
                makeFrame(card, i);
            }
            if (card.frame.getParent() == null) {
                super.addView(card.frame);
            }
            if (!card.leaving) {
                LayoutParams params = (LayoutParams) card.frame.getLayoutParams();
                params.topMargin = swipeDecor.getPaddingTop() * i;
                card.frame.setLayoutParams(params);
                float scale = 1f - swipeDecor.getRelativeScale() * i;
                card.frame.setScaleX(scale);
                card.frame.setScaleY(scale);
                card.frame.setOnTouchListener(null);
            }
            card.frame.bringToFront();
        }
        if (shown > 0) {
            Card head = deck.get(0);
            if (!head.leaving && !head.head) {
                head.head = true;
                head.binder.bindSwipeHead(head.binder.getResolver());
            }
            if (!head.leaving) {
                head.frame.setOnTouchListener(new CardTouch(head));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void makeFrame(Card card, int position) {
        FrameView frame = new FrameView(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(card.binder.getLayoutId(), frame, true);
        card.swipeInMsgView = inflateMsg(inflater, frame, swipeDecor.getSwipeInMsgLayoutId());
        card.swipeOutMsgView = inflateMsg(inflater, frame, swipeDecor.getSwipeOutMsgLayoutId());
        int width = swipeDecor.getViewWidth() > 0 ? swipeDecor.getViewWidth() : LayoutParams.MATCH_PARENT;
        int height = swipeDecor.getViewHeight() > 0 ? swipeDecor.getViewHeight() : LayoutParams.MATCH_PARENT;
        frame.setLayoutParams(new LayoutParams(width, height, swipeDecor.getViewGravity()));
        card.frame = frame;
        card.binder.bindCard(frame, position);
    }

    private View inflateMsg(LayoutInflater inflater, FrameView frame, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View msg = inflater.inflate(layoutId, frame, false);
        msg.setVisibility(GONE);
        frame.addView(msg);
        return msg;
    }

    @SuppressWarnings("unchecked")
    private void unbindCard(Card card) {
        if (card.frame != null) {
            card.frame.animate().cancel();
        }
        card.binder.unbind();
    }

    private void swipeAway(final Card card, float dx, float dy) {
        card.leaving = true;
        showState(card, 0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float distance = 1.5f * Math.max(Math.max(getWidth(), getHeight()),
                Math.max(metrics.widthPixels, metrics.heightPixels));
        float length = (float) Math.hypot(dx, dy);
        if (length == 0f) {
            dx = 1f;
            length = 1f;
        }
        card.frame.animate()
                .translationX(dx / length * distance)
                .translationY(dy / length * distance)
                .setDuration(swipeDecor.getSwipeAnimTime())
                .withEndAction(() -> removeCard(card))
                .start();
    }

    @SuppressWarnings("unchecked")
    private void restore(Card card) {
        showState(card, 0);
        card.frame.animate().translationX(0f).translationY(0f).setDuration(swipeDecor.getSwipeAnimTime()).start();
        card.binder.bindSwipeCancelState();
    }

    private void removeCard(Card card) {
        if (!deck.remove(card)) {
            return;
        }
        removeView(card.frame);
        if (swipeOption.isUndoEnabled) {
            if (lastRemoved != null) {
                unbindCard(lastRemoved);
            }
            lastRemoved = card;
        } else {
            unbindCard(card);
        }
        layoutDeck();
        for (ItemRemovedListener listener : new ArrayList<>(itemRemovedListeners)) {
            listener.onItemRemoved(deck.size());
        }
    }

    /** state: 1 swiping in, -1 swiping out, 0 neither. */
    private void showState(Card card, int state) {
        if (card.swipeInMsgView != null) {
            card.swipeInMsgView.setVisibility(state == 1 ? VISIBLE : GONE);
        }
        if (card.swipeOutMsgView != null) {
            card.swipeOutMsgView.setVisibility(state == -1 ? VISIBLE : GONE);
        }
    }

    private boolean isPastSwipeDistance(float dx, float dy) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.abs(dx) > metrics.widthPixels / swipeOption.widthSwipeDistFactor
                || Math.abs(dy) > metrics.heightPixels / swipeOption.heightSwipeDistFactor;
    }

    // ----- what a swipe means; SwipeDirectionalView tells the direction too -----

    protected boolean isSwipeIn(float dx, float dy) {
        return dx >= 0;
    }

    /** While dragging, with the raw touch points. */
    protected void onCardDragged(SwipeViewBinder<?, ?, ?, ?> binder, float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    /** The card was let go far enough to leave the deck. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCardSwiped(SwipeViewBinder binder, float dx, float dy) {
        if (isSwipeIn(dx, dy)) {
            binder.bindSwipeIn(binder.getResolver());
        } else {
            binder.bindSwipeOut(binder.getResolver());
        }
    }

    private final class CardTouch implements OnTouchListener {
        private final Card card;
        private float xStart;
        private float yStart;
        private int state;

        CardTouch(Card card) {
            this.card = card;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (card.leaving) {
                return true;
            }
            float dx = event.getRawX() - xStart;
            float dy = event.getRawY() - yStart;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    xStart = event.getRawX();
                    yStart = event.getRawY();
                    state = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(dx);
                    view.setTranslationY(dy);
                    onCardDragged(card.binder, xStart, yStart, event.getRawX(), event.getRawY());
                    int now = isPastSwipeDistance(dx, dy) ? (isSwipeIn(dx, dy) ? 1 : -1) : 0;
                    if (now != state) {
                        state = now;
                        showState(card, now);
                        if (now == 1) {
                            card.binder.bindSwipeInState();
                        } else if (now == -1) {
                            card.binder.bindSwipeOutState();
                        } else {
                            card.binder.bindSwipeCancelState();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPastSwipeDistance(dx, dy)) {
                        card.leaving = true;
                        onCardSwiped(card.binder, dx, dy);
                        swipeAway(card, dx, dy);
                    } else {
                        restore(card);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    restore(card);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
