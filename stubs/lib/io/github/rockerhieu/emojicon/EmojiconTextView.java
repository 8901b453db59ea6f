// Stand-in for rockerhieu Emojicon's EmojiconTextView (the served library needs the old support library): a TextView whose emoji take the emojicon size.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    /** Emoji size in pixels; 0 until set, meaning the text size. */
    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mEmojiconSize > 0 && !TextUtils.isEmpty(text) && EmojiconHandler.hasEmoji(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(builder, mEmojiconSize, 0, builder.length());
            text = builder;
        }
        super.setText(text, type);
    }

    /** Sets the size of the emoji, in pixels. */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        setText(getText());
    }
}
