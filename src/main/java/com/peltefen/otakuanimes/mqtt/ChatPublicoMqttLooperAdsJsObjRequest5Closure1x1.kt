package com.peltefen.otakuanimes.mqtt

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook
import com.peltefen.otakuanimes.adsterceiros.InMobBnner
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.EscolherAdsBanner
import kotlinx.coroutines.CoroutineScope

// Shows the configured ad network banner on the UI thread.
internal class ChatPublicoMqttLooperAdsJsObjRequest5Closure1x1(
    private val mqtt: ChatPublicoMqtt,
    private val inmobi: String,
    private val adschatpublico: String,
    private val adInmob: RelativeLayout,
    private val facebook: String,
    private val bannerContainerFacebook: LinearLayout,
    private val adcolony: String,
    private val zona: String,
    private val tipo: String,
    private val adContainer: RelativeLayout,
    private val admob: String,
    private val banner1: String?,
    private val day: String,
    private val banner1pais: String?,
    private val meuPais: String?,
    private val banner01: String?,
    private val banner2: String?,
    private val banner2pais: String?,
    private val banner02: String?,
    private val banner3: String?,
    private val banner3pais: String?,
    private val banner03: String?,
    private val banner4: String?,
    private val banner4pais: String?,
    private val banner04: String?,
    private val adsAll: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        mqtt.runOnUiThread {
            ChatPublicoMqtt.desativarLayout = true
            if (inmobi == "ativo" && adschatpublico == "inmobi") {
                ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                if(adInmob.childCount>0) adInmob.removeViewAt(0)
                InMobBnner().runAdsInMobi(mqtt)
            } else {
                adInmob.visibility = View.GONE
            }
            if (facebook == "ativo" && adschatpublico == "facebook") {
                ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                if(bannerContainerFacebook.childCount>0) bannerContainerFacebook.removeViewAt(0)
                BannerFacebook().runAdsFacebook(mqtt)
            } else {
                bannerContainerFacebook.visibility = View.GONE
            }
            if (adcolony == "ativo" && adschatpublico == "adcolony") {
                MyAdColonyAd().rodarAdColonyAd(mqtt,zona,tipo)
                Variaveis.ads4Enabeld = false
                ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                adContainer.visibility = View.VISIBLE
            } else {
                Variaveis.ads4Enabeld = true
                adContainer.visibility = View.GONE
            }
            if (admob == "ativo" && adschatpublico == "admob") {
                ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                if(banner1 != day || banner1pais!!.contains(meuPais.toString())) {
                    Banner1(mqtt).salvarMensagemPreferencia(day)
                    AdmobNewView(mqtt).iniciarAdmob(banner01!!)
                    AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//1
                } else if(banner2 != day || banner2pais!!.contains(meuPais.toString())) {
                    Banner2(mqtt).salvarMensagemPreferencia(day)
                    AdmobNewView(mqtt).iniciarAdmob(banner02!!)
                    AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//2
                } else if(banner3 != day || banner3pais!!.contains(meuPais.toString())) {
                    Banner3(mqtt).salvarMensagemPreferencia(day)
                    AdmobNewView(mqtt).iniciarAdmob(banner03!!)
                    AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//3
                } else if(banner4 != day || banner4pais!!.contains(meuPais.toString())) {
                    Banner4(mqtt).salvarMensagemPreferencia(day)
                    AdmobNewView(mqtt).iniciarAdmob(banner04!!)
                    AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//4
                } else if(adsAll == "my5") {
                    val banner = EscolherAdsBanner(mqtt)
                    var banners = banner.getDadosUsuario()["banner"] as String?
                    if (banners == null) {
                        banner.salvarMensagemPreferencia("ads1")
                        banners = "ads1"
                    }
                    when (banners) {
                        "ads1" -> {
                            banner.salvarMensagemPreferencia("ads2")
                            AdmobNewView(mqtt).iniciarAdmob(banner01!!)
                            AdmobNewView.bannerView!!.adListener =
                                mqtt.banersListerner//1
                        }
                        "ads2" -> {
                            banner.salvarMensagemPreferencia("ads3")
                            AdmobNewView(mqtt).iniciarAdmob(banner02!!)
                            AdmobNewView.bannerView!!.adListener =
                                mqtt.banersListerner//2
                        }
                        "ads3" -> {
                            banner.salvarMensagemPreferencia("ads4")
                            AdmobNewView(mqtt).iniciarAdmob(banner03!!)
                            AdmobNewView.bannerView!!.adListener =
                                mqtt.banersListerner//3
                        }
                        "ads4" -> {
                            banner.salvarMensagemPreferencia("ads1")
                            AdmobNewView(mqtt).iniciarAdmob(banner04!!)
                            AdmobNewView.bannerView!!.adListener =
                                mqtt.banersListerner//4
                        }
                    }
                } else {
                    mqtt.mAdView2!!.visibility = View.GONE
                    mqtt.mAdView1!!.visibility = View.GONE
                    mqtt.mAdView4!!.visibility = View.GONE
                    mqtt.mAdView3!!.visibility = View.GONE
                }
            }
        }
    }
}
