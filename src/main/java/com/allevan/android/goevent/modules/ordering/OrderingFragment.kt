/*
 * Hosts the ordering flow as a fragment switcher that picks between a landing page and the vendor
 * order screen based on a boolean flag in the "goevent" preferences. The landing page's begin
 * button opens a confirmation dialog. Confirming it stores the flag and asks the switcher to
 * present the next fragment. Cancelling only closes the dialog. The menu bar is configured on view
 * creation, resume and activation, and gets a visible right button and a styled title view each
 * time.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.GOFragmentSwitcher
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.root.mobile.menubar.MenuBar

class OrderingFragment :
    GOFragmentSwitcher() {

    /**
     * Both children are created once with this fragment and reused on every switch, so the click
     * listener set in onViewCreated stays attached to the same landing instance.
     */
    private val landingFragment = OrderingLandingFragment()
    private val vendorOrderFragment = OrderingVendorOrderFragment()

    // The landing page is skipped once the user has confirmed it
    override fun computeNextFragment(): GOFragment? {
        // A missing context or an unset flag both yield landingFragment, because the result is
        // compared with true.
        return if (context?.getSharedPreferences(
                "goevent",
                Context.MODE_PRIVATE
            )
                ?.getBoolean(GOUtils.getOrderingLandingShown(), /*default*/false) == true
        ) vendorOrderFragment else landingFragment
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        configureMenuBar()
    }

    override fun onResume() {
        super.onResume()
        configureMenuBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        landingFragment.beginClickListener = (
            View.OnClickListener {
                // createConfirmDialog returns null when the fragment is detached from its
                // activity, and then nothing is shown.
                createConfirmDialog()?.show()
            }
        )
        configureMenuBar()
    }

    private class NoOpDialogClickListener protected constructor() :
        DialogInterface.OnClickListener {
        /**
         * Empty on purpose: the dialog already closes itself when a button is pressed, so
         * cancelling needs no extra work.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {}

        companion object {
            /**
             * One shared instance serves every dialog, since the listener holds no state.
             */
            val noOpListener: DialogInterface.OnClickListener = NoOpDialogClickListener()
        }
    }

    private class ConfirmLandingClickListener(
        private val builder: AlertDialog.Builder,
        activity: FragmentActivity,
        private val fragment: OrderingFragment
    ) : DialogInterface.OnClickListener {

        /**
         * apply() updates the in-memory preferences at once and writes to disk later, so the flag
         * already reads true before presentNextFragment runs.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            builder.context
                .getSharedPreferences(
                    "goevent",
                    Context.MODE_PRIVATE
                )
                .edit().putBoolean(GOUtils.getOrderingLandingShown(), true).apply()
            fragment.presentNextFragment()
        }

    }

    private fun createConfirmDialog(): AlertDialog? {
        val activity = activity ?: return null
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity)
        val textManager: GOTextManager = GOTextManager.from(activity)

        builder.setTitle(textManager.getString(250017))
        builder.setMessage(textManager.getString(250018))

        builder.setPositiveButton(
            textManager.getString(125),
            ConfirmLandingClickListener(builder, activity, this)
        )

        builder.setNegativeButton(
            textManager.getString(126),
            NoOpDialogClickListener.noOpListener
        )

        return builder.create()
    }

    private fun configureMenuBar() {
        // Called from onViewCreated, onResume and onFragmentActive, so the bar is set up again
        // whenever this screen comes back; with no menuBar nothing changes.
        menuBar?.mRightButton?.visibility = View.VISIBLE

        // navigationbar title
        menuBar?.apply {
            val textView = TextView(this@OrderingFragment.context)
            textView.text = GOTextManager.from(textView.context)
                .getString(250025)
            // The single-argument setTextAppearance exists only from API 23; older devices need
            // the overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(R.style.FontTextReading_Bold)
            } else {
                textView.setTextAppearance(textView.context, R.style.FontTextReading_Bold)
            }
            textView.setTextColor(GOColorManager.from(textView.context).getColor("button_text"))
            // A new TextView is built on each call and replaces the current center view, so
            // repeated calls leave only one title.
            setCenterView(textView)
        }


    }
}
