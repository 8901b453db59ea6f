package com.peltefen.otakuanimes.base.activities

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import io.github.rockerhieu.emojicon.EmojiconEditText

class PublicoChatFrameLayoutCreateEditTextWithContentMimeTypesClosure(
    private val mimeTypes: Array<String>,
    private val chatLayout: PublicoChatFrameLayout,
    context: Context
) : EmojiconEditText(context) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            chatLayout.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
        }
        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }
}
