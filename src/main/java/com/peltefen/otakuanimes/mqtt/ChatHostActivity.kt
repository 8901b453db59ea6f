package com.peltefen.otakuanimes.mqtt

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.theartofdev.edmodo.cropper.CropImage
import io.github.rockerhieu.emojicon.EmojiconGridFragment
import io.github.rockerhieu.emojicon.EmojiconsFragment
import io.github.rockerhieu.emojicon.emoji.Emojicon
import okhttp3.WebSocket

// O que as telas que mostram um chat (ChatPrivadoMqtt, ChatPrivadoMqttDados, ChatPublicoMqtt) fazem igual: passam ao
// fragmento do chat os GIFs do teclado, o painel de emojis e a volta, e fecham os WebSockets do chat com a tela.
abstract class ChatHostActivity : AppCompatActivity(), EmojiconGridFragment.OnEmojiconClickedListener,
    EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    var webSocket: WebSocket? = null
    var webSocketDigitando: WebSocket? = null

    protected abstract val chatAberto: ChatFrameLayout?

    override fun onDestroy() {
        webSocketDigitando?.close(1000, null)
        webSocketDigitando = null
        webSocket?.close(1000, null)
        webSocket = null
        super.onDestroy()
    }

    fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?, contentMimeTypes: Array<String>): Boolean {
        return chatAberto!!.onCommitContent(inputContentInfo, flags, opts, contentMimeTypes)
    }

    override fun onEmojiconClicked(emojicon: Emojicon) {
        chatAberto?.onEmojiconClicked(emojicon)
    }

    override fun onEmojiconBackspaceClicked(v: View) {
        chatAberto?.onEmojiconBackspaceClicked()
    }

    // O X do player (R.layout.chat_*_mqtt) fecha o vídeo/áudio escolhido nas opções do chat.
    fun fecharExoplay(v: View) {
        findViewById<View>(R.id.exoplay).visibility = View.GONE
        if (MyExoplayer.usPlayer?.isPlaying == true) MyExoplayer.usPlayer!!.stop()
    }

    // O recorte da foto escolhida nas opções do chat volta à tela: vai ao MenuChat, que o passa ao chat (como na PrinciapalActivityInicio).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
            chatAberto?.childFragmentManager?.findFragmentById(R.id.menuChatFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (chatAberto?.showHiden() == "true") return
        super.onBackPressed()
    }
}
