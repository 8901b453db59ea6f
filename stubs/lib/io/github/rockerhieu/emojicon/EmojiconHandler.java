// Stand-in for rockerhieu Emojicon's EmojiconHandler: sizes the emoji of a text (drawn by the system font) to the emojicon size.
package io.github.rockerhieu.emojicon;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

final class EmojiconHandler {
    private EmojiconHandler() {
    }

    /** The size span this handler adds, so that it can find and replace its own spans only. */
    static final class EmojiconSizeSpan extends AbsoluteSizeSpan {
        EmojiconSizeSpan(int size) {
            super(size);
        }
    }

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0x2190 && cp <= 0x21FF)
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }

    static boolean hasEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** Gives every emoji between start and end the size emojiSize (pixels). */
    static void addEmojis(Spannable text, int emojiSize, int start, int end) {
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start >= end) {
            return;
        }
        for (EmojiconSizeSpan old : text.getSpans(start, end, EmojiconSizeSpan.class)) {
            text.removeSpan(old);
        }
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(text, i);
            int next = i + Character.charCount(cp);
            if (isEmoji(cp)) {
                text.setSpan(new EmojiconSizeSpan(emojiSize), i, Math.min(next, end), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }
}
