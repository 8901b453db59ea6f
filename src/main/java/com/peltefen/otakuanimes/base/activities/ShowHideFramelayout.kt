/*
 * Switches the R.id.mqttchatFragment container between fragments by showing and hiding them rather
 * than replacing them. Tags have their spaces removed, and Variaveis.myTagName records which tag
 * is on screen. show hides the current fragment through a second instance built on myTagName, then
 * either shows the fragment that already has the tag or adds the given one. Context must be a
 * FragmentActivity and tag must not be null for either method.
 */
package com.peltefen.otakuanimes.base.activities

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis

class ShowHideFramelayout(val context: Context, val tag: String?) {
    fun show(fragment: Fragment) {
        // This comparison uses tag as given, while this class stores myTagName with spaces
        // removed. A tag like "meus animes" never matches here and goes on as "meusanimes" through
        // the general path below.
        if(tag == Variaveis.myTagName) {
            if ((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", "")) != null) {
                if ((context as FragmentActivity).supportFragmentManager.findFragmentByTag(Variaveis.myTagName)!!.isHidden) {
                    if ((context as FragmentActivity).supportFragmentManager.findFragmentByTag(
                            tag!!.replace(
                                " ",
                                ""
                            )
                        ) != null
                    ) {
                        (context as FragmentActivity).supportFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(
                                R.anim.enter_from_left,
                                R.anim.exit_to_right,
                                R.anim.enter_from_right,
                                R.anim.exit_to_left
                            )
                            .setReorderingAllowed(true)
                            .show((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", ""))!!)
                            .commit()
                    }
                }
                // Reselecting the current tag never adds a back stack entry, whether or not the
                // fragment had to be shown again.
                return
            }
        }


        // Hide the current fragment before switching to this tag
        if ((context as FragmentActivity).supportFragmentManager.backStackEntryCount != 0) {
            // This runs only once the back stack holds an entry, so the very first show has
            // nothing to hide. myTagName must be non-null here.
            ShowHideFramelayout(context, Variaveis.myTagName).hide()
            Variaveis.myTagName = tag!!.replace(" ", "")
        }
        // The given fragment is used only when no fragment has this tag yet. An existing one is
        // shown again and the argument is dropped.
        if ((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", "")) == null) {
            Variaveis.myTagName = tag!!.replace(" ", "")
            (context as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .add(R.id.mqttchatFragment,fragment,tag!!.replace(" ", ""))
                .setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right,R.anim.enter_from_right,R.anim.exit_to_left)
                .setReorderingAllowed(true)
                .addToBackStack(tag!!.replace(" ", ""))
                .commit()
        }else  if ((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", "")) != null){
            (context as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right,R.anim.enter_from_right,R.anim.exit_to_left)
                .setReorderingAllowed(true)
                .show((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", ""))!!)
                .commit()
        }
    }

    /**
     * The hide is committed without addToBackStack, so Back does not undo it by itself.
     */
    fun hide() {
        if((context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag!!.replace(" ", ""))!= null){
            (context as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right,R.anim.enter_from_right,R.anim.exit_to_left)
                .setReorderingAllowed(true)
                .hide(( context as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!)
                .commit()
        }
    }
}
