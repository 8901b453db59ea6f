package com.peltefen.otakuanimes.base.activities

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import io.github.rockerhieu.emojicon.EmojiconEditText

class PrivadoChatFrameLayoutCreateEditTextWithContentMimeTypesClosure(
    private val mimeTypes: Array<String>,
    private val layout: PrivadoChatFrameLayout,
    context: Context
) : EmojiconEditText(context) {

    // Cria a conexão e define o MIME type
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val inputConnection = super.onCreateInputConnection(editorInfo)
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

        // Listener para o commit de conteúdo
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            layout.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
        }
        return InputConnectionCompat.createWrapper(inputConnection!!, editorInfo, callback)
    }
}
