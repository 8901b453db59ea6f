/*
 * Fetches a remote ad configuration and, depending on it, shows an AdMob banner inside a
 * caller-supplied RelativeLayout or hands off to the Facebook or AdColony helpers. loadAds reads
 * locally stored values first: the user's country, the day each of four banners was last shown,
 * and a rotation pointer. It then issues one Volley GET whose response handler copies the config
 * into the shared Variaveis fields and picks the network and banner. Every AdMob path ends in
 * iniciarAdmob, which builds the AdView and puts it into the layout. The store classes are read
 * before the request and written inside the response handler.
 */
package com.peltefen.otakuanimes.abretro

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.EscolherAdsBanner
import com.peltefen.otakuanimes.salvos.TempoAds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray

/**
 * Holds only the Context, which is used to build AdViews, open the preference stores and create
 * the Volley queue.
 */
class AdmobNewView2(val context: Context) {
    /**
     * Builds a smart-banner AdView for the given unit id, starts its load, and swaps it into the
     * layout as the new last child.
     */
    fun iniciarAdmob(idAds: String, relativeLayout: RelativeLayout) {
        var   anuncioTeste = idAds
        var  adView : AdView
        var mAdSize = AdSize.SMART_BANNER

        adView = AdView(context)
        adView.adUnitId = anuncioTeste
        adView.setAdSize(mAdSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // Only index 0 is removed, so repeated calls keep the layout at one child only if it held
        // at most one before.
        if(relativeLayout.childCount>0){
            relativeLayout.removeViewAt(0)
        }
        // Both overrides just call super, so a loaded or failed ad changes nothing here; the view
        // stays in the layout either way.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError : LoadAdError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError)
            }
        }
        // The layout is made visible before the ad has loaded, so its space is shown even if the
        // request later fails.
        relativeLayout.setVisibility(View.VISIBLE)
        relativeLayout.addView(adView)
    }

    /**
     * Starts the config request and returns at once; all choosing and view changes happen later in
     * the response callback.
     */
    fun loadAds(relativeLayout: RelativeLayout) {
        // Two-digit day of the month as a string, e.g. "07" on the 7th, compared against the day
        // saved for each banner.
        val dateFormat2 = SimpleDateFormat("dd").format(Date().getTime())
        val pais = AdmobPais(context).getDadosUsuario()
        // Falls back to "nada" when no country is stored; this value is later lowercased and
        // searched for inside each banner's country list.
        var paisAdmobPreferencias = if (pais["admob"] == null) "nada" else
            AdmobPais(context).getDadosUsuario()["admob"]

        val banner1 = Banner1(context).getDadosUsuario()
        val banner2 = Banner2(context).getDadosUsuario()
        val banner3 = Banner3(context).getDadosUsuario()
        val banner4 = Banner4(context).getDadosUsuario()
        // The default "day" never equals a two-digit day, so a banner with no saved day counts as
        // not yet shown today.
        var banner1Preferencias = if (banner1["banner1"] == null) "day" else
            Banner1(context).getDadosUsuario()["banner1"]
        var banner2Preferencias = if (banner2["banner2"] == null) "day" else
            Banner2(context).getDadosUsuario()["banner2"]
        var banner3Preferencias = if (banner3["banner3"] == null) "day" else
            Banner3(context).getDadosUsuario()["banner3"]
        var banner4Preferencias = if (banner4["banner4"] == null) "day" else
            Banner4(context).getDadosUsuario()["banner4"]


        // A new request queue is created on every call rather than shared.
        val queue = Volley.newRequestQueue(context)
        val arrayRequest = JsonArrayRequest(
            Request.Method.GET, LINK1, null,
            { response ->
                val textList = JSONArray(response.toString())
                // Any exception in here, e.g. getJSONObject(0) on an empty array, lands in the
                // empty catch below, so nothing is shown and TempoAds is not touched.
                try {
                    // optString gives an empty string for a missing key, so none of these values
                    // is null.
                    val ads = textList.getJSONObject(0).optString("ads").toString()
                    val timelineAds = textList.getJSONObject(0).optString("timelineads").toString()
                    // These shared fields are overwritten on every successful response, whichever
                    // branch runs afterwards.
                    Variaveis.adsValor = timelineAds
                    val controleAds =
                        textList.getJSONObject(0).optString("timelineadstipo").toString()
                    Variaveis.timelineadstipo1 = controleAds
                    val facebook = textList.getJSONObject(0).optString("facebook").toString()
                    Variaveis.facebook1 = facebook
                    val admob = textList.getJSONObject(0).optString("admob").toString()
                    Variaveis.admob1 = admob
                    val adcolony = textList.getJSONObject(0).optString("adcolony").toString()
                    Variaveis.adColony1 = adcolony
                    val zona = textList.getJSONObject(0).optString("zona").toString()
                    Variaveis.zona1 = zona
                    val tipo = textList.getJSONObject(0).optString("tipo").toString()
                    Variaveis.tipo1 = tipo
                    // Per-banner country lists; a banner whose list contains the user's country is
                    // chosen even if it was already shown today.
                    val paisAdsBanner1 =
                        textList.getJSONObject(0).optString("banner1pais").toString()
                    val paisAdsBanner2 =
                        textList.getJSONObject(0).optString("banner2pais").toString()
                    val paisAdsBanner3 =
                        textList.getJSONObject(0).optString("banner3pais").toString()
                    val paisAdsBanner4 =
                        textList.getJSONObject(0).optString("banner4pais").toString()
                    val anuncio1 = textList.getJSONObject(0).optString("banner01").toString()
                    val anuncio2 = textList.getJSONObject(0).optString("banner02").toString()
                    val anuncio3 = textList.getJSONObject(0).optString("banner03").toString()
                    val anuncio4 = textList.getJSONObject(0).optString("banner04").toString()

                    if (controleAds != null) {
                        // Selects the network; a value outside these four cases shows nothing but
                        // still reaches the TempoAds step.
                        when (controleAds) {
                            "1admob" -> {
                                //usar um banner alternado

                                if(admob=="ativo"){
                                    // The first banner in order 1 to 4 whose saved day differs
                                    // from today, or whose country list contains the user's
                                    // country ignoring case, wins. Example: today "07", banner1
                                    // saved "07" and country absent from its list, banner2 saved
                                    // "06" gives banner02 and saves "07" for banner2.
                                    if (dateFormat2 != banner1Preferencias || paisAdsBanner1.lowercase(
                                            Locale.ROOT
                                        ).contains(
                                            paisAdmobPreferencias!!.lowercase(
                                                Locale.ROOT
                                            )
                                        )) {
                                        // Saving today first means the next call on the same day
                                        // skips this banner unless its country list matches.
                                        Banner1(context).salvarMensagemPreferencia(dateFormat2)
                                        iniciarAdmob(anuncio1, relativeLayout)
                                    } else {
                                        if (dateFormat2 != banner2Preferencias || paisAdsBanner2.lowercase(
                                                Locale.ROOT
                                            ).contains(
                                                paisAdmobPreferencias.lowercase(
                                                    Locale.ROOT
                                                )
                                            )
                                        ) {
                                            Banner2(context).salvarMensagemPreferencia(dateFormat2)
                                            iniciarAdmob(anuncio2, relativeLayout)
                                        } else {
                                            if (dateFormat2 != banner3Preferencias || paisAdsBanner3.lowercase(
                                                    Locale.ROOT
                                                ).contains(
                                                    paisAdmobPreferencias.lowercase(
                                                        Locale.ROOT
                                                    )
                                                )
                                            ) {
                                                Banner3(context).salvarMensagemPreferencia(dateFormat2)

                                                iniciarAdmob(
                                                    anuncio3, relativeLayout
                                                )
                                            } else {
                                                if (dateFormat2 != banner4Preferencias || paisAdsBanner4.lowercase(
                                                        Locale.ROOT
                                                    ).contains(
                                                        paisAdmobPreferencias.lowercase(
                                                            Locale.ROOT
                                                        )
                                                    )
                                                ) {
                                                    Banner4(context).salvarMensagemPreferencia(dateFormat2)

                                                    iniciarAdmob(
                                                        anuncio4, relativeLayout
                                                    )

                                                } else {
                                                    // Reached only when all four banners were saved with
                                                    // today's day and none matched by country; only
                                                    // "ads5" then shows anything.
                                                    if (ads == "ads5") {
                                                        // Stores the rotation pointer that survives between
                                                        // calls, independent of the per-banner day values.
                                                        val banner = EscolherAdsBanner(context)
                                                        var anunciosAllStar =
                                                            banner.getDadosUsuario()["banner"]
                                                        // A missing pointer starts the cycle at "ads1" and
                                                        // is saved before use.
                                                        if (anunciosAllStar == null) {
                                                            banner.salvarMensagemPreferencia("ads1")
                                                            anunciosAllStar = "ads1"
                                                        }

                                                        // rotate to the next banner for the following load
                                                        when (anunciosAllStar) {
                                                            "ads1" -> {
                                                                // Each case shows one banner and saves the next
                                                                // pointer, so four consecutive calls show banner01
                                                                // to banner04. A stored value outside "ads1" to
                                                                // "ads4" matches no case, shows nothing and is never
                                                                // replaced.
                                                                banner.salvarMensagemPreferencia(
                                                                    "ads2"
                                                                )
                                                                iniciarAdmob(
                                                                    anuncio1, relativeLayout
                                                                )
                                                            }
                                                            "ads2" -> {
                                                                banner.salvarMensagemPreferencia(
                                                                    "ads3"
                                                                )
                                                                iniciarAdmob(
                                                                    anuncio2, relativeLayout
                                                                )
                                                            }
                                                            "ads3" -> {
                                                                banner.salvarMensagemPreferencia(
                                                                    "ads4"
                                                                )
                                                                iniciarAdmob(
                                                                    anuncio3, relativeLayout
                                                                )
                                                            }
                                                            "ads4" -> {
                                                                // Wraps from the fourth banner back to the first.
                                                                banner.salvarMensagemPreferencia(
                                                                    "ads1"
                                                                )
                                                                iniciarAdmob(
                                                                    anuncio4, relativeLayout
                                                                )
                                                            }
                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }



                                }



                            }

                            "1facebook" -> {
                                if(facebook=="ativo"){
                                    // This path only gets the Context, so the passed
                                    // relativeLayout is left unchanged.
                                    BannerFacebook().runAdsFacebook(context)
                                }
                            }

                            "1adcolony"->{
                                if(adcolony=="ativo"){
                                    // Zone and type come straight from the server config.
                                    MyAdColonyAd().rodarAdColonyAd(context, zona, tipo)
                                }

                            }

                            "osdois" -> {
                                // Each active network runs on its own check, so up to three ads
                                // can be started by one response.
                                if(adcolony=="ativo"){
                                    MyAdColonyAd().rodarAdColonyAd(context, zona, tipo)
                                }

                                if(facebook=="ativo"){
                                    BannerFacebook().runAdsFacebook(context)
                                }

                                if(admob=="ativo"){
                                    if(ads!=null){
                                        // The banner is fixed by the server value alone, with no
                                        // day or country check and no stored state written; "ads5"
                                        // or any other value shows no AdMob banner here.
                                        when(ads){
                                            "ads1"->{
                                                iniciarAdmob(anuncio1, relativeLayout)
                                            }

                                            "ads2"->{
                                                iniciarAdmob(anuncio2, relativeLayout)
                                            }

                                            "ads3"->{
                                                iniciarAdmob(anuncio3, relativeLayout)
                                            }

                                            "ads4"->{
                                                iniciarAdmob(anuncio4, relativeLayout)
                                            }

                                        }
                                    }

                                }

                            }
                        }
                    }
                    // Records the current time in milliseconds since the epoch, but only when no
                    // "ads" entry exists yet, so later responses keep the first saved time.
                    val tempoAds = TempoAds(context)
                    try {
                        if (tempoAds.getDadosUsuario()["ads"] == null) {
                            tempoAds.salvarMensagemPreferencia(Date().getTime()
                                .toString()
                            )
                        }
                    } catch (e: Exception) {
                        tempoAds.salvarMensagemPreferencia(Date().getTime()
                            .toString()
                        )
                    }
                } catch (e: Exception) {
                }
            }
        ) { error: VolleyError -> Log.e("LALALALA26", error.toString()) }

        // The request is only sent once added to the queue; failures are just logged and leave the
        // layout as it was.
        queue.add(arrayRequest)
    }

}
