/*
 * Hosts a ViewPager whose pages come from SectionsPagerAdapter, with the tab strip and toolbar
 * hidden, and opens on the page at index 2. The view hierarchy is built once and cached in root1,
 * so later onCreateView calls return the same pager without rebuilding it.
 */
package com.peltefen.otakuanimes.base.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.base.SectionsPagerAdapter
import com.peltefen.otakuanimes.base.ZoomOutPageTransformer

import kotlin.jvm.JvmStatic

class InicialFragment : Fragment() {
    var root1: View? = null
    private var recyclerView: RecyclerView? = null
    private var progresso: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Because root1 is cached, later calls skip setup and keep the pager on whichever page it
        // was showing.
        if (root1 == null) {

            root1 = inflater.inflate(R.layout.activity_princiapal, container, false)
            // childFragmentManager makes each page a child fragment of this fragment.
            val sectionsPagerAdapter = SectionsPagerAdapter(root1!!.context, childFragmentManager)

            val viewPager: ViewPager = root1!!.findViewById(R.id.view_pager)
            // Passing true draws pages in reverse order while the zoom-out transform is applied
            // during swipes.
            viewPager.setPageTransformer(true, ZoomOutPageTransformer())
            viewPager.adapter = sectionsPagerAdapter
            val tabs: TabLayout = root1!!.findViewById(R.id.tabs)
            // The tabs are still linked to the pager before being hidden, so paging works only by
            // swiping.
            tabs.setupWithViewPager(viewPager)
            tabs.visibility = View.GONE

            root1!!.findViewById<LinearLayout>(R.id.myToolbar).visibility = View.GONE

            // This is set after the adapter is attached, because ViewPager clamps the index to the
            // adapter's page count.
            viewPager.currentItem = 2
        }
        return root1
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): InicialFragment {
            val fragment = InicialFragment()
            val args = Bundle()
            // The section number is stored in the arguments bundle.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
