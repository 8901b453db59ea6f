// Stand-in for rockerhieu Emojicon's EmojiconEditText (the served library needs the old support library): an EditText whose emoji take the emojicon size.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    /** Emoji size in pixels; 0 until set, meaning the text size. */
    private int mEmojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mEmojiconSize > 0) {
            Editable editable = getText();
            if (editable != null) {
                EmojiconHandler.addEmojis(editable, mEmojiconSize, start, start + lengthAfter);
            }
        }
    }

    /** Sets the size of the emoji, in pixels. */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        Editable editable = getText();
        if (editable != null) {
            EmojiconHandler.addEmojis(editable, mEmojiconSize, 0, editable.length());
        }
    }
}
