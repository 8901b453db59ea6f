/*
 * Keeps the fragment held in Variaveis.mContentFragment across screen switches. It stores the
 * fragment in the Variaveis.paraSalvar bundle through the activity's FragmentManager and later
 * gets it back by tag. salvarIntance saves first and then, for any tag other than the start one,
 * calls restoreIntance to put the start fragment back in the R.id.mqttchatFragment container. Both
 * methods cast context to FragmentActivity.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis

class SalvarRestore( val context: Context) {
     /**
      * Saving happens only when the fragment is added to the manager. A failure at any step,
      * including a context that is not a FragmentActivity, finishes the activity.
      */
     public fun salvarIntance(tagName: String){
        try{
            if (Variaveis.mContentFragment != null ) {
                if (Variaveis.mContentFragment!!.isAdded && (context as FragmentActivity).supportFragmentManager != null) {
                    (context as FragmentActivity).supportFragmentManager.putFragment(Variaveis.paraSalvar, tagName, Variaveis.mContentFragment!!)
                }
            }
            // Any screen other than the start one goes back to the start fragment
            if (tagName != "iniciofragment") {
                restoreIntance(InicialFragment(), "iniciofragment")
                // myTagName is set after the restore, so later show calls treat the start fragment
                // as the one on screen.
                Variaveis.myTagName = "iniciofragment"
            }

        } catch (e: Exception) {
            (context as Activity).finish()
        }

    }

     /**
      * Looks up tagName in paraSalvar first. If nothing was saved under it, the given fragment is
      * added with an open transition; otherwise the saved one replaces the container's contents
      * with a close transition. Both paths push a back stack entry named tagName, and any
      * exception is ignored.
      */
     public fun restoreIntance(fragment: Fragment, tagName: String){
            try {
                Variaveis.mContentFragment =
                    (context as FragmentActivity).supportFragmentManager.getFragment(
                        Variaveis.paraSalvar,
                        tagName
                    )

                Log.e("MYIS2", "${Variaveis.mContentFragment.toString()}")

                if (Variaveis.mContentFragment == null  ) {
                    Variaveis.mContentFragment= fragment
                    (context as FragmentActivity).supportFragmentManager
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(R.id.mqttchatFragment, Variaveis.mContentFragment!!, tagName)
                        .setReorderingAllowed(true)
                        .addToBackStack(tagName)
                        .commit()
                } else {
                    (context as FragmentActivity).supportFragmentManager
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(R.id.mqttchatFragment, Variaveis.mContentFragment!!, tagName)
                        .setReorderingAllowed(true)
                        .addToBackStack(tagName)
                        .commit()
                }
            } catch (e: Exception) {

            }
    }
}
