package com.peltefen.otakuanimes.mqtt

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import io.github.rockerhieu.emojicon.EmojiconEditText

class ChatPrivadoMqttDadosCreateEditTextWithContentMimeTypesClosure(private val dados: ChatPrivadoMqttDados, private val mimeTypes: Array<String>) : EmojiconEditText(dados) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        // Wrap the returned InputConnection to support rich content. We will declare
        // supported MIME types on EditorInfo#contentMimeTypes below and provide the data
        // via CommitContentListener.
        val ic = super.onCreateInputConnection(editorInfo)

        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            dados.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
        }

        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }
}
