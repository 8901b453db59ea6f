package com.peltefen.otakuanimes.adapitadores

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import io.github.rockerhieu.emojicon.EmojiconEditText

class AddStoreCreateEditTextWithContentMimeTypesClosure(private val store: AddStore, private val mimeTypes: Array<String>) : EmojiconEditText(store) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)

        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            store.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
        }
        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }

}
