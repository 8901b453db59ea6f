package com.peltefen.otakuanimes.mqtt

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import io.github.rockerhieu.emojicon.EmojiconEditText

class ChatPrivadoMqttCreateEditTextWithContentMimeTypesClosure(private val mqtt: ChatPrivadoMqtt, private val mimeTypes: Array<String>) : EmojiconEditText(mqtt)  {
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)

        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

        val callback: InputConnectionCompat.OnCommitContentListener =
            InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                mqtt.onCommitContent(
                    inputContentInfo,
                    flags,
                    opts,
                    mimeTypes
                )
            }
        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }
}
