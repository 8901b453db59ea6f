// Stand-in for rockerhieu Emojicon's EmojiconGridFragment: the app uses only its click listener; the grid itself is in EmojiconsFragment.
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGridFragment {
    private EmojiconGridFragment() {
    }

    /** Implemented by the Activity (or parent fragment) hosting EmojiconsFragment. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
