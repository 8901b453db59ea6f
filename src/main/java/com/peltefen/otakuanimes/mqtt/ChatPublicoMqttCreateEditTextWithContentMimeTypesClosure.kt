package com.peltefen.otakuanimes.mqtt

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
import io.github.rockerhieu.emojicon.EmojiconEditText

// Edit text that accepts rich content (images, stickers) of the given mime types.
class ChatPublicoMqttCreateEditTextWithContentMimeTypesClosure internal constructor(private val mqtt: ChatPublicoMqtt, mimeTypes: Array<String>) :
    EmojiconEditText(mqtt) {
    private val mimeTypes: Array<String>
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic: InputConnection? = super.onCreateInputConnection(editorInfo)
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
        val callback: OnCommitContentListener =
            OnCommitContentListener { inputContentInfo, flags, opts -> mqtt.onCommitContent( inputContentInfo, flags, opts,mimeTypes)
            }
        val iconectr: InputConnection = InputConnectionCompat.createWrapper(ic!!, editorInfo,callback)
        return iconectr
    }

    init {
        this.mimeTypes = mimeTypes
    }
}
