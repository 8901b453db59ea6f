package com.peltefen.otakuanimes.todoapp.ui.main.tab7

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import io.github.rockerhieu.emojicon.EmojiconEditText

class MainActivity7CreateEditTextWithContentMimeTypesClosure(private val activity: MainActivity7, private val mimeTypes: Array<String>) : EmojiconEditText(activity) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)
            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
            val callback =
                InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts -> activity.onCommitContent(inputContentInfo, flags, opts, mimeTypes) }
            return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)

    }
}
