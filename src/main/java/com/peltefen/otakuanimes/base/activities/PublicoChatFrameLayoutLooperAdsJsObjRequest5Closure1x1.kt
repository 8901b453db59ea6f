package com.peltefen.otakuanimes.base.activities

import android.app.Activity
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

class PublicoChatFrameLayoutLooperAdsJsObjRequest5Closure1x1(
    private val chatLayout: PublicoChatFrameLayout,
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
    private val banner1: String,
    private val day: String,
    private val banner1pais: String,
    private val meuPais: String?,
    private val banner01: String,
    private val banner2: String,
    private val banner2pais: String,
    private val banner02: String,
    private val banner3: String,
    private val banner3pais: String,
    private val banner03: String,
    private val banner4: String,
    private val banner4pais: String,
    private val banner04: String,
    private val adsAll: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = chatLayout.root1!!.context as Activity
        activity.runOnUiThread {
            PublicoChatFrameLayout.desativarLayout = true
            if (inmobi == "ativo" && adschatpublico == "inmobi") {
                if (adInmob.childCount > 0) {
                    adInmob.removeViewAt(0)
                }
                val inMob = InMobBnner()
                inMob.runAdsInMobi(chatLayout.root1!!.context)
            } else {
                adInmob.visibility = View.GONE
            }

            if (facebook == "ativo" && adschatpublico == "facebook") {
                if (bannerContainerFacebook.childCount > 0) {
                    bannerContainerFacebook.removeViewAt(0)
                }
                val bf = BannerFacebook()
                bf.runAdsFacebook(chatLayout.root1!!.context)
            } else {
                bannerContainerFacebook.visibility = View.GONE
            }

            if (adcolony == "ativo" && adschatpublico == "adcolony") {
                val adc = MyAdColonyAd()
                adc.rodarAdColonyAd(chatLayout.root1!!.context, zona, tipo)
                Variaveis.ads4Enabeld = false
                adContainer.visibility = View.VISIBLE
            } else {
                Variaveis.ads4Enabeld = true
                adContainer.visibility = View.GONE
            }

            if (admob == "ativo" && adschatpublico == "admob") {
                // The first banner not already shown today (or blocked for this country) is used
                if (banner1 != day || banner1pais.contains(meuPais.toString())) {
                    Banner1(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                    AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner01)
                    AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                } else if (banner2 != day || banner2pais.contains(meuPais.toString())) {
                    Banner2(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                    AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner02)
                    AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                } else if (banner3 != day || banner3pais.contains(meuPais.toString())) {
                    Banner3(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                    AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner03)
                    AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                } else if (banner4 != day || banner4pais.contains(meuPais.toString())) {
                    Banner4(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                    AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner04)
                    AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                } else if (adsAll == "my5") {
                    val gpb = EscolherAdsBanner(chatLayout.root1!!.context)
                    var mensagemPreviamente52 = gpb.getDadosUsuario()["banner"] as String?

                    if (mensagemPreviamente52 == null) {
                        gpb.salvarMensagemPreferencia("ads1")
                        mensagemPreviamente52 = "ads1"
                    }

                    // Rotate through the four banners, remembering the next one
                    when (mensagemPreviamente52) {
                        "ads1" -> {
                            gpb.salvarMensagemPreferencia("ads2")
                            AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner01)
                            AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                        }
                        "ads2" -> {
                            gpb.salvarMensagemPreferencia("ads3")
                            AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner02)
                            AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                        }
                        "ads3" -> {
                            gpb.salvarMensagemPreferencia("ads4")
                            AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner03)
                            AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                        }
                        "ads4" -> {
                            gpb.salvarMensagemPreferencia("ads1")
                            AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner04)
                            AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                        }
                    }
                }
            }
        }
    }
}
