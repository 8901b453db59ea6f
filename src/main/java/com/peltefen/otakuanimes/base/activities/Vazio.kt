/*
 * Shows a fragment that only inflates the activity_main2 layout and returns it. It loads no data,
 * and its lifecycle overrides only call their super methods. newInstance follows the same
 * section-number argument pattern as the other fragments in this package.
 */
package com.peltefen.otakuanimes.base.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.peltefen.otakuanimes.R

class Vazio : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var root1: View? = null
    private var progresso: ProgressBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated anew on every call, unlike Tenor, which caches its root and inflates only once.
        root1 = inflater.inflate(R.layout.activity_main2, container, false)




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
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): Vazio {
            // Stores the section number in the arguments Bundle so it survives recreation.
            return Vazio().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }
}
