/*
 * Shows the chat's compose menu, with text style and font radio groups, pickers for the background
 * and text colour, and buttons that attach a cropped photo, a gallery photo, an audio file or a
 * video, or open the image pickers. Every action finds the chat fragment in R.id.mqttchatFragment
 * and, depending on whether its tag contains "mychatpri", casts it to PrivadoChatFrameLayout or
 * PublicoChatFrameLayout. It then updates that fragment's input hint, typeface or background, or
 * its pending attachment fields. Choices are saved through Fontes, Letras and CoresFundoMensagem
 * before they are read back and applied. Attachment pickers run as activities for a result, and
 * onActivityResult turns each result into a resized JPEG, a thumbnail or an ExoPlayer preview and
 * passes the paths to the chat fragment's setters.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.RealPathUtil
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.adapitadores.Componentes
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.FileOutputStream
import java.util.Date

class MenuChat : Fragment() {

    /**
     * Builds the fragment through the arguments Bundle rather than a constructor parameter,
     * because Fragment arguments are kept when the system recreates the fragment and constructor
     * parameters are not.
     */
    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        @JvmStatic
        fun newInstance(sectionNumber: Int): MenuChat {
            val chat = MenuChat()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            chat.setArguments(args)
            return chat
        }
    }

    /**
     * Request code for the plain gallery pick in myFotos2. onActivityResult uses it to tell that
     * result apart from SELECT_VIDEO (3), SELECT_AUDIO (4) and the cropper's own code.
     * getREQUEST_GALLERY_IMAGE exposes it to other classes.
     */
    private val REQUEST_GALLERY_IMAGE = 1
    private var gravar: ImageView? = null
    /**
     * Set from the crop result's intent data in onActivityResult. It is kept apart from the
     * cropped file's URI, which is what actually gets decoded.
     */
    private var filePath: Uri? = null
    private var videos2: ImageView? = null
    private var imageapp: ImageView? = null
    private var audios: ImageView? = null
    private var emogins: ImageView? = null
    private var giphy: ImageView? = null
    private var tenor: ImageView? = null
    private var progresso: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Both flags are set to true when the matching picker opens. They are not read anywhere in
     * this class.
     */
    private var mVideos = true
    private var mAudios = true
    private var SELECT_AUDIO = 4
    private val MY_PERMISSIONS_REQUEST = 1
    private var SELECT_VIDEO = 3
    /**
     * Records the kind of media picked last. Only the crop branch sets it, to "Fotos".
     */
    private var escolher = "Fotos"
    private var takefotos: ImageView? = null
    private var takefotos2: ImageView? = null
    /**
     * Starts as true and is switched to false by the crop, video and audio result branches once a
     * media item has been loaded.
     */
    private var fecharEssa: Boolean = true
    private var radioGroup: RadioGroup? = null
    private var fontes: Fontes? = null
    /**
     * Caches the inflated layout, so later onCreateView calls reuse the same view tree and the
     * findViewById lookups run only once. The listeners below are attached again on every call,
     * because they capture that call's chat fragment.
     */
    private var root1: View? = null
    private var radioGroup2: RadioGroup? = null
    private var corFundo: LinearLayout? = null
    private var corTexto: LinearLayout? = null
    /**
     * Holds the file-system path that RealPathUtil resolved for the most recent gallery, video or
     * audio result. It is shared by the player setup and the chat fragment setters in the same
     * branch.
     */
    private var selectedPath: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The chat fragment is looked up again on every onCreateView, and all listeners capture
        // this reference. If no fragment sits in R.id.mqttchatFragment, the listeners' `!!` checks
        // throw when they are tapped, not here.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val mqttchatFragment = fragmentManager.findFragmentById(R.id.mqttchatFragment)
        // Layout inflation and view lookups happen only while root1 is still null. Coming back
        // from a picker that abrirSeletor put on the back stack therefore returns the same view
        // rather than a new one.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.menuchat, container, false)
            radioGroup = root1!!.findViewById(R.id.radioGrupo)
            fontes = Fontes(requireContext())
            radioGroup2 = root1!!.findViewById(R.id.radioGrupo2)
            corFundo = root1!!.findViewById(R.id.corFundo)
            corTexto = root1!!.findViewById(R.id.corTexto)
            takefotos = root1!!.findViewById(R.id.takefotos)
            takefotos2 = root1!!.findViewById(R.id.takefotos2)
            gravar = root1!!.findViewById(R.id.gravar)
            videos2 = root1!!.findViewById(R.id.videos2)
            imageapp = root1!!.findViewById(R.id.imageapp)
            audios = root1!!.findViewById(R.id.audios)
            giphy = root1!!.findViewById(R.id.giphy)
            tenor = root1!!.findViewById(R.id.tenor)
            emogins = root1!!.findViewById(R.id.emogins)
        }
        // Each style option saves a (colour, tag) pair and then rebuilds the hint as "<tag><font
        // color='colour'>digitar</font></tag>", reading both values back from Fontes. For example,
        // italic with the saved colour "#97F172" gives "<i><font color='#97F172'>…</font></i>".
        radioGroup!!.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.normal -> {
                    // The normal option resets the colour to "black" and saves an empty tag, so
                    // the hint is wrapped in tags with empty names.
                    fontes!!.salvarMensagemPreferencia("black", "")
                    // A tag containing "mychatpri" selects the private chat class. Any other tag
                    // is cast to the public chat class, and that cast throws if the fragment is
                    // neither type.
                    if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                        (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    } else {
                        (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    }
                }
                R.id.italic -> {
                    // Italic keeps the currently saved colour and changes only the tag to "i". The
                    // normal, riscado and sobrinhado options reset the colour to "black" instead.
                    fontes!!.salvarMensagemPreferencia(fontes!!.getDadosUsuario()["cor"], "i")
                    if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                        (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    } else {
                        (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    }
                }
                R.id.bold -> {
                    // Bold keeps the currently saved colour, just like italic, and stores the tag
                    // "b".
                    fontes!!.salvarMensagemPreferencia(
                        fontes!!.getDadosUsuario()["cor"],
                        "b"
                    )
                    if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                        (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    } else {
                        (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    }
                }
                R.id.riscado -> {
                    // Strike-through saves the tag "strike" and resets the colour to "black", so
                    // any earlier text colour choice is lost.
                    fontes!!.salvarMensagemPreferencia("black", "strike")
                    if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                        (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    } else {
                        (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    }
                }
                R.id.sobrinhado -> {
                    // Underline saves the tag "u" and, like the normal and strike options, resets
                    // the colour to "black".
                    fontes!!.salvarMensagemPreferencia("black", "u")
                    if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                        (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    } else {
                        (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                            "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                                R.string.digitar
                            )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                        )
                    }
                }
            }
        }
        // The font radio group is handled by the nested listener class. It receives the chat
        // fragment found above, so it updates the same input field as the style and colour
        // handlers.
        val letras =  Letras(requireContext())
        radioGroup2!!.setOnCheckedChangeListener(EscolherLetra(letras, this, mqttchatFragment))
        // Tapping the background swatch plays the click sound and opens a colour picker that
        // starts at RGB 151, 241, 114. Only the OK button saves a colour and applies it.
        corFundo!!.setOnClickListener {
            // MediaPlayer.create returns null when the sound cannot be prepared, and the `!!` on
            // the next line then throws. create already prepares the player, so start can be
            // called straight away.
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            // The completion listener releases the native player once the sound finishes. Without
            // it, every tap would leave a MediaPlayer holding resources.
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            val dialog = ColorPicker(
                requireContext() as Activity,
                151,
                241,
                114
            )
            dialog.show()
            // The OK button is looked up after show(), so that the dialog's content view has been
            // set.
            val okColorButton = dialog.findViewById<View>(R.id.okColorButton) as Button
            val mensagem = CoresFundoMensagem(requireContext())
            okColorButton.setOnClickListener {
                // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the value to six
                // uppercase hex digits. The starting colour 151, 241, 114 therefore becomes
                // "#97F172", and Color.parseColor reads that six-digit form back as fully opaque.
                mensagem.salvarMensagemPreferencia(String.format("#%06X", 0xFFFFFF and dialog.color))
                // The colour is saved first and then applied at once to the chat's paraEditText
                // background, so the change shows without reopening the chat.
                if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                    (mqttchatFragment as PrivadoChatFrameLayout).paraEditText!!.setBackgroundColor(Color.parseColor(String.format("#%06X", 0xFFFFFF and dialog.color)))
                } else {
                    (mqttchatFragment as PublicoChatFrameLayout).paraEditText!!.setBackgroundColor(Color.parseColor(String.format("#%06X", 0xFFFFFF and dialog.color)))
                }
                dialog.dismiss()
            }
        }
        // The text colour picker works like the background picker, but the chosen colour is stored
        // through Fontes together with the current style tag.
        corTexto!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }

            val dialog = ColorPicker(
                requireContext() as Activity,
                151,
                241,
                114
            )
            dialog.show()
            val okColorButton = dialog.findViewById<View>(R.id.okColorButton) as Button
            okColorButton.setOnClickListener {
                // The colour is saved before the hint is rebuilt, because the hint reads "cor" and
                // "fonte" back from Fontes. Reversing the order would show the previous colour.
                fontes!!.salvarMensagemPreferencia(String.format("#%06X", 0xFFFFFF and dialog.color), fontes!!.getDadosUsuario()["fonte"])
                dialog.dismiss()
                if (mqttchatFragment!!.tag!!.contains("mychatpri")) {
                    (mqttchatFragment as PrivadoChatFrameLayout).editText!!.hint = Html.fromHtml(
                        "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                            R.string.digitar
                        )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                    )
                } else {
                    (mqttchatFragment as PublicoChatFrameLayout).editText!!.hint = Html.fromHtml(
                        "<${fontes!!.getDadosUsuario()["fonte"]}><font color='${fontes!!.getDadosUsuario()["cor"]}'>${getString(
                            R.string.digitar
                        )}</font></${fontes!!.getDadosUsuario()["fonte"]}>"
                    )
                }
            }
        }
        // Opens the cropper, whose output reaches onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        takefotos!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            myFotos()
        }
        // Opens the system gallery without cropping. Its result arrives under
        // REQUEST_GALLERY_IMAGE.
        takefotos2!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            myFotos2()
        }
        // Opens the audio picker, which marks the chat's pending attachment as audio before the
        // picker is shown.
        audios!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            myaudios()
        }
        // Shows the host activity's gravarmyaudio panel. The recording itself is not handled in
        // this fragment.
        gravar!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            (requireContext() as Activity).findViewById<LinearLayout>(R.id.gravarmyaudio)
                .visibility = View.VISIBLE
        }
        // Opens the video picker, which marks the chat's pending attachment as video before the
        // picker is shown.
        videos2!!.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.like)
            mediaPlayer!!.start() // no need to call prepare();
            mediaPlayer!!.setOnCompletionListener { mediaPlayer!!.release()
                mediaPlayer = null }
            myvideos()
        }
        // Each picker fragment gets the same section number 1 and replaces this menu in place.
        imageapp!!.setOnClickListener { abrirSeletor(FromApp.newInstance(1)) }
        giphy!!.setOnClickListener { abrirSeletor(Giphy.newInstance(1)) }
        tenor!!.setOnClickListener { abrirSeletor(Tenor.newInstance(1)) }
        emogins!!.setOnClickListener { abrirSeletor(MyEmojins.newInstance(1)) }
        return root1
    }


    // Os seletores de imagens ficam no lugar destas opções, dentro do chat; o toque numa imagem a manda ao chat aberto.
    private fun abrirSeletor(seletor: Fragment) {
        // addToBackStack lets the back button bring this menu back. onCreateView then runs again
        // and returns the cached root1.
        parentFragmentManager.beginTransaction().replace(R.id.menuChatFragment, seletor).addToBackStack(null).commit()
    }

    /**
     * The crop screen is started against the host Activity, not this fragment, so its result first
     * reaches the activity's onActivityResult. A padding ratio of 0 makes the starting crop window
     * cover the whole image.
     */
    fun myFotos() {
       Log.e("REDUZIR",requireContext().toString())
        CropImage.activity()
            .setInitialCropWindowPaddingRatio(0f)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(requireContext() as Activity)
    }

    /**
     * Lets other classes match the gallery request code without hard-coding the value 1.
     */
    fun getREQUEST_GALLERY_IMAGE():Int{
        return REQUEST_GALLERY_IMAGE
    }

    /**
     * ACTION_PICK on the external images collection returns a content URI. The result branch turns
     * that URI into a file path through RealPathUtil.
     */
    fun myFotos2() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE)
    }

    /**
     * setPegarValor(3) is called before the picker opens, so the chat already treats the pending
     * attachment as audio even if the pick is cancelled. The result branch sets the same value
     * again together with the path.
     */
    fun myaudios() {
        mAudios = true

        val fragmentManager = (context as FragmentActivity).getSupportFragmentManager()
        val mpublicofragment = fragmentManager.findFragmentById(R.id.mqttchatFragment)
        if(mpublicofragment!!.tag!!.contains("mychatpri")){
            (mpublicofragment as PrivadoChatFrameLayout).setPegarValor(3)
        }else{
            (mpublicofragment as PublicoChatFrameLayout).setPegarValor(3)
        }

        val intent = Intent()
        intent.type = "audio/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, SELECT_AUDIO)


    }

    /**
     * Sets the chat's pending type to 1 (video) before picking, in the same way myaudios sets 3.
     */
    fun myvideos() {
        mVideos = true
        val fragmentManager = (context as FragmentActivity).getSupportFragmentManager()
        val mpublicofragment = fragmentManager.findFragmentById(R.id.mqttchatFragment)
        if(mpublicofragment!!.tag!!.contains("mychatpri")){
            (mpublicofragment as PrivadoChatFrameLayout).setPegarValor(1)
        }else{
            (mpublicofragment as PublicoChatFrameLayout).setPegarValor(1)
        }
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "video/*"
        val chooserIntent = Intent.createChooser(intent, "Select a Video ")
        startActivityForResult(chooserIntent, SELECT_VIDEO)

    }


    //REDUÇÃO DE PESO
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // The filter flag set to true turns on bilinear filtering while scaling, which smooths the
        // result.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into /sdcard/Download, naming the file with the
     * current epoch milliseconds. Two calls in the same millisecond would write to the same file.
     */
    fun getImageUri(inImage: Bitmap): Uri? {
        val fileSales = File("/sdcard/Download/")
        // mkdir creates only the last directory level. Its result is not checked, so a failure
        // appears later as an exception from FileOutputStream.
        if(!fileSales.exists()){
            fileSales.mkdir()
        }
        val file = File("/sdcard/Download/" + Date().time + ".jpg")
        // Any error while opening or writing the file is shown as a long toast, and the method
        // returns null. Callers pass that null on through `?.toString()`.
        try {
            val stream = FileOutputStream(file)
            inImage.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            stream.flush()
            stream.close()
        }catch (e: Exception){
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show()
            return null
        }
        // Uri.parse on a plain path gives a URI without a scheme, so callers receive the bare file
        // path as a string.
        return Uri.parse(file.toString())
    }


    // ========================ESCOLHER FOTOS===================================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val mqttchatFragment = fragmentManager.findFragmentById(R.id.mqttchatFragment)
        // CropImage.getActivityResult reads the crop outcome from the intent. Its uri points to
        // the cropped file that the library wrote.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                var resultUri = result.uri
                File(resultUri.path)
                fecharEssa = false
                // The intent data is read with `!!`, so a successful crop whose intent is null
                // throws here.
                filePath = data!!.getData()
                escolher = "Fotos"
                // The cropped image is decoded in full, reduced so its longer side is 1000 px, and
                // re-encoded at quality 50 before it is handed to the chat.
                val bitmap = BitmapFactory.decodeStream(requireContext().contentResolver.openInputStream(resultUri))
                val resizedBitmap: Bitmap = getResizedBitmap(bitmap, 1000)
                val uriImage: Uri? = getImageUri(resizedBitmap)
               // This branch checks for "mychatpu" and uses the public chat class if it matches,
               // otherwise the private one. The other branches check for "mychatpri" instead.
               // Value 4 marks the pending attachment as an image.
               if(mqttchatFragment!!.tag!!.contains("mychatpu")){
                   (mqttchatFragment as PublicoChatFrameLayout).mostrarImagensShare(uriImage?.toString())
                   (mqttchatFragment as PublicoChatFrameLayout).setPegarValor(4)
                   (mqttchatFragment as PublicoChatFrameLayout).setPegarImagem1(uriImage?.toString())
               }else{
                   (mqttchatFragment as PrivadoChatFrameLayout).mostrarImagensShare(uriImage?.toString())
                   (mqttchatFragment as PrivadoChatFrameLayout).setPegarValor(4)
                   (mqttchatFragment as PrivadoChatFrameLayout).setPegarImagem1(uriImage?.toString())
               }
            }
        }
        // The gallery result is turned into a path and only previewed through mostrarImagensShare.
        // Unlike the other branches, it sets neither a pending type nor an attachment path.
        if (requestCode == REQUEST_GALLERY_IMAGE) {
            if (data == null) {
                return
            }
            val uri = data!!.getData()
            // Get the path from the Uri
           selectedPath = RealPathUtil.getRealPath(requireContext(), uri!!)
           if(mqttchatFragment!!.tag!!.contains("mychatpri")){
               (mqttchatFragment as PrivadoChatFrameLayout).mostrarImagensShare(selectedPath)
           }else{
               (mqttchatFragment as PublicoChatFrameLayout).mostrarImagensShare(selectedPath)
           }
        }
        // The video branch stops any clip that is already playing in the shared player, resolves
        // the path and builds a new player through MyExoplayer. It then shows the exoplay
        // container as a looping preview.
        if (requestCode == this.SELECT_VIDEO) {
            if (data == null) {
                return
            }

            // MyExoplayer.usPlayer is a shared reference. The old player is stopped before the
            // reference is replaced, so that two previews do not play at once.
            if( MyExoplayer.usPlayer != null){
                if(MyExoplayer.usPlayer!!.isPlaying) {
                    MyExoplayer.usPlayer!!.stop()
                }
            }
            val uri = data!!.getData()
            // Get the path from the Uri
            selectedPath = RealPathUtil.getRealPath(requireContext(), uri!!)
            fecharEssa = false

            val exoplayPrinc: RelativeLayout = (context as Activity).findViewById(R.id.exoplay)
            exoplayPrinc.visibility = View.VISIBLE
            val videoFile: File
            videoFile = File(selectedPath.toString())
            val exoplayer = MyExoplayer()
            // The first Componentes entry carries both the player and its media source. Both are
            // read from index 0, so an empty list would throw here.
            val componentes: List<Componentes> = exoplayer.iniciarExoplayer(
                requireContext(),
                Uri.fromFile(videoFile).toString()
            )
            MyExoplayer.usPlayer = componentes[0].myPlay
            val mediaSource = componentes[0].myMediaSource
            val playerPrinc: PlayerView =
                (context as Activity).findViewById(R.id.video_view)
            playerPrinc.setUseController(false)
            // The height is set directly in pixels. The video preview uses 500 and hides the
            // controls, while the audio branch uses 300 and shows them.
            playerPrinc.layoutParams.height = 500
            playerPrinc.setPlayer(MyExoplayer.usPlayer)
            MyExoplayer.usPlayer!!.setPlayWhenReady(true)
            // Passing true to setMediaSource resets the position to the start. prepare() must come
            // after the source is set for playback to begin, and playWhenReady then starts the
            // preview automatically.
            MyExoplayer.usPlayer!!.setMediaSource(mediaSource!!, true)
            MyExoplayer.usPlayer!!.repeatMode = Player.REPEAT_MODE_ALL
            MyExoplayer.usPlayer!!.prepare()
            // Sets a flag shared across the app, marking the video or audio preview as open.
            Variaveis.fecharvideoaudio = false
            // createVideoThumbnail can return null, for example for a file it cannot decode, and
            // the `!!` below would then throw. MINI_KIND asks for a small frame.
            val thumb: Bitmap? =  ThumbnailUtils.createVideoThumbnail(selectedPath!!, MediaStore.Images.Thumbnails.MINI_KIND)
            // The chat receives type 1, the thumbnail saved as a JPEG path and the video path. The
            // audio path is set to null, so an earlier audio pick does not stay attached alongside
            // the video.
            if(mqttchatFragment!!.tag!!.contains("mychatpri")){
                (mqttchatFragment as PrivadoChatFrameLayout).setPegarValor(1)
                (mqttchatFragment as PrivadoChatFrameLayout).setPegartumbnail1(getImageUri(thumb!!)?.toString())
                (mqttchatFragment as PrivadoChatFrameLayout).setPegarVideo1(selectedPath)
                (mqttchatFragment as PrivadoChatFrameLayout).setPegaraudio1(null)
            }else{
                (mqttchatFragment as PublicoChatFrameLayout).setPegarValor(1)
                (mqttchatFragment as PublicoChatFrameLayout).setPegartumbnail1(getImageUri(thumb!!)?.toString())
                (mqttchatFragment as PublicoChatFrameLayout).setPegarVideo1(selectedPath)
                (mqttchatFragment as PublicoChatFrameLayout).setPegaraudio1(null)
            }
        }
        // The audio branch repeats the video player setup. It differs in a 300 px player, visible
        // controls, no thumbnail, and chat fields that carry only the audio path.
        if (requestCode == this.SELECT_AUDIO) {
            if (data == null) {
                return
            }
            if( MyExoplayer.usPlayer != null){
                if(MyExoplayer.usPlayer!!.isPlaying) {
                    MyExoplayer.usPlayer!!.stop()
                }
            }
            val uri = data!!.getData()
            // Get the path from the Uri
            selectedPath = RealPathUtil.getRealPath(root1!!.context, uri!!)
            fecharEssa = false

            val playerPrinc: PlayerView =
                (context as Activity).findViewById(R.id.video_view)
            playerPrinc.layoutParams.height = 300
            val exoplayPrinc: RelativeLayout = (context as Activity).findViewById(R.id.exoplay)
            exoplayPrinc.visibility = View.VISIBLE

            playerPrinc.setUseController(true)
            // A controller timeout of 100000 ms keeps the play controls on screen for 100 seconds
            // after each interaction.
            playerPrinc.setControllerShowTimeoutMs(100000)
            val videoFile: File
            videoFile = File(selectedPath.toString())
            val exoplayer = MyExoplayer()
            val componentes: List<Componentes> = exoplayer.iniciarExoplayer(
                requireContext(),
                Uri.fromFile(videoFile).toString()
            )
            MyExoplayer.usPlayer = componentes[0].myPlay
            val mediaSource = componentes[0].myMediaSource
            playerPrinc.setPlayer(MyExoplayer.usPlayer)
            MyExoplayer.usPlayer!!.setPlayWhenReady(true)
            MyExoplayer.usPlayer!!.setMediaSource(mediaSource!!, true)
            MyExoplayer.usPlayer!!.repeatMode = Player.REPEAT_MODE_ALL
            MyExoplayer.usPlayer!!.prepare()
            Variaveis.fecharvideoaudio = false

            // Type 3 marks the attachment as audio. The thumbnail and video fields are cleared so
            // that an earlier video pick is not sent along with it.
            if(mqttchatFragment!!.tag!!.contains("mychatpri")){
                (mqttchatFragment as PrivadoChatFrameLayout).setPegarValor(3)
                (mqttchatFragment as PrivadoChatFrameLayout).setPegartumbnail1(null)
                (mqttchatFragment as PrivadoChatFrameLayout).setPegarVideo1(null)
                (mqttchatFragment as PrivadoChatFrameLayout).setPegaraudio1(selectedPath)
            }else{
                (mqttchatFragment as PublicoChatFrameLayout).setPegarValor(3)
                (mqttchatFragment as PublicoChatFrameLayout).setPegartumbnail1(null)
                (mqttchatFragment as PublicoChatFrameLayout).setPegarVideo1(null)
                (mqttchatFragment as PublicoChatFrameLayout).setPegaraudio1(selectedPath)
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    // Saves the chosen chat font and applies it to the input field of the private or public chat fragment.
    class EscolherLetra(private val letras: Letras, private val menuChat: MenuChat, private val fragmento2: Fragment?): RadioGroup.OnCheckedChangeListener {

        /**
         * Every known radio id saves a font asset path through Letras and reads it back under the
         * key "letras". It builds a Typeface from the app's assets and sets it, together with a
         * text size, on the chat's editText. Ids not listed here change nothing.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            if(checkedId.equals(R.id.Action)) {
                // The path is saved before it is read back, so the typeface always comes from the
                // stored value. Typeface.createFromAsset throws if no asset exists at that path.
                letras.salvarMensagemPreferencia("font/action3d.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                // fragmento2 is the chat fragment found in onCreateView. If it was null, the `!!`
                // throws on the first font choice.
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Aldrich)) {
                letras.salvarMensagemPreferencia("font/aldrich.ttf")
                // The applied text size is 18 sp for most fonts. Only Beach (30) and Brasileirinha
                // (40) use a larger size.
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Ananda)) {
                letras.salvarMensagemPreferencia("font/ananda.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Angelina)) {
                letras.salvarMensagemPreferencia("font/angelina.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Arial)) {
                letras.salvarMensagemPreferencia("font/arial.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Battlefield)) {
                letras.salvarMensagemPreferencia("font/battlefield.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Beach)) {
                // The Beach font is applied at 30 sp instead of the usual 18.
                letras.salvarMensagemPreferencia("font/beach.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 30f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 30f
                }
            }
            else if(checkedId.equals(R.id.Black)) {
                letras.salvarMensagemPreferencia("font/black.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Brasileirinha)) {
                letras.salvarMensagemPreferencia("font/brasileirinha.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                // Brasileirinha gets the largest size in the list, 40 sp, and that size stays
                // until another font is chosen.
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 40f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 40f
                }
            }
            else if(checkedId.equals(R.id.Brickletter)) {
                letras.salvarMensagemPreferencia("font/brickletter.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Cafe)) {
                letras.salvarMensagemPreferencia("font/cafe.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Game)) {
                letras.salvarMensagemPreferencia("font/game.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Gotham)) {
                letras.salvarMensagemPreferencia("font/gotham.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Grobold)) {
                letras.salvarMensagemPreferencia("font/grobold.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Magneto)) {
                letras.salvarMensagemPreferencia("font/magneto.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Midroba)) {
                letras.salvarMensagemPreferencia("font/midroba.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Press)) {
                // The Press option's id and the asset name differ, and it loads
                // "font/pressstart2p.ttf".
                letras.salvarMensagemPreferencia("font/pressstart2p.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
            else if(checkedId.equals(R.id.Sweet)) {
                // Sweet is the last option. Any checked id not matched above leaves both the saved
                // font and the input field unchanged.
                letras.salvarMensagemPreferencia("font/sweet.ttf")
                val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
                if (fragmento2!!.tag!!.contains("mychatpri")) {
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PrivadoChatFrameLayout).editText!!.textSize = 18f
                } else {
                    (fragmento2 as PublicoChatFrameLayout).editText!!.typeface = typeface
                    (fragmento2 as PublicoChatFrameLayout).editText!!.textSize = 18f
                }
            }
        }
    }
}
