/*
 * Gives a fragment whose factory stores the section number in its arguments under a private key;
 * its view creation returns null, so it shows no layout of its own.
 */
package com.peltefen.otakuanimes.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class Nada : Fragment() {

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        fun newInstance(sectionNumber: Int): Nada {
            val nada = Nada()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            nada.arguments = args
            return nada
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return null
    }
}
