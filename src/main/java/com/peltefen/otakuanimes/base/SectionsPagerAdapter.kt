package com.peltefen.otakuanimes.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.peltefen.otakuanimes.base.activities.Conversas
import com.peltefen.otakuanimes.base.activities.Grupos
import com.peltefen.otakuanimes.base.activities.InicioActivity
import com.peltefen.otakuanimes.base.activities.PerfilPage
import com.peltefen.otakuanimes.base.activities.PessoasOnline

// Páginas da tela inicial (InicialFragment abre na 2, o feed), na ordem do menu lateral.
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> PessoasOnline.newInstance(position + 1)
        1 -> Conversas.newInstance(position + 1)
        2 -> InicioActivity.newInstance(position + 1)
        3 -> Grupos.newInstance(position + 1)
        else -> PerfilPage.newInstance(position + 1)
    }

    override fun getCount(): Int = 5
}
