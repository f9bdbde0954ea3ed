/*
 * Shows a home screen whose apply button routes the user by the value RiskNetHelper.launchMain
 * returns when called with false. A positive value leads to either a rating dialog or a direct
 * launchMain call with true; any other value opens a download dialog. The rating dialog's yes
 * button sets returnSource to "GP" before opening the market intent. onResume then calls
 * launchMain with true once and resets the flag, so that launch follows the return from the store.
 */
package com.belbefen.kb.skin.phone8

import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.aoe.risknetlibrary.RiskNetClient
import com.aoe.risknetlibrary.RiskNetHelper
import com.aoe.risknetlibrary.RiskNetListener

class MainActivity : AppCompatActivity(), View.OnClickListener, RiskNetListener {
    override fun onLoaded() {

    }

    override fun getCategory() =  "theme"

    override fun onClick(v: View?) {
        // The button is looked up on every click and compared by identity, so only the view
        // registered in onCreate reaches the branch below.
        val mTvApply = findViewById<TextView>(R.id.home_apply)
        if (v == mTvApply) {
            // Zero or a negative result from the probe call sends the user to the download dialog
            // instead.
            if (getMainAppState() > 0) {
                if (RiskNetHelper.shouldAskRating(this)) {
                    showSuccessDialog()
                } else {
                    RiskNetHelper.launchMain(this, true, this.getString(R.string.main_pack), this.getString(R.string.main_action))
                }
            }else
                showDownloadDialog()
        }
    }

    private fun getMainAppState(): Int{
        return RiskNetHelper.launchMain(this, false, this.getString(R.string.main_pack), this.getString(R.string.main_action))
    }

    // Set to "GP" when the user is sent to the store page; checked again in onResume
    private var returnSource: String = "own"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.home_apply).setOnClickListener(this)
        // The client is not stored; this activity is passed as both context and listener.
        RiskNetClient(this, this, this.getString(R.string.main_pack), this.getString(R.string.main_action))
    }
    override fun onPause() {
        super.onPause()
        analytics.SessionTracker.onPause(this)
    }
    override fun onResume() {
        super.onResume()
        if (returnSource == "GP") {
            RiskNetHelper.launchMain(this, true, this.getString(R.string.main_pack), this.getString(R.string.main_action))
        }
        // Resetting after the check limits the launch to the first resume after the store page.
        returnSource = "own"
        analytics.SessionTracker.onResume(this)
    }

    private fun showSuccessDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = View.inflate(this, R.layout.dialog_success, null)
        dialog.setView(view, 0, 0, 0, 0)
        val mTvNo = view.findViewById<TextView>(R.id.tv_no)
        val mTvYes = view.findViewById<TextView>(R.id.tv_ok)
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
        // Progress runs from 0 to 10 over two seconds through RatingBarUpdateListener.
        animateRating(ratingBar, 10)
        mTvNo.setOnClickListener {
            RiskNetHelper.launchMain(this, true, this.getString(R.string.main_pack), this.getString(R.string.main_action))
            dialog.dismiss()
        }
        mTvYes.setOnClickListener {
            val intent = RiskNetHelper.getMarketIntent(this, packageName)
            // Without a market intent the dialog stays open and returnSource is unchanged.
            if (intent != null) {
                returnSource = "GP"
                startActivity(intent)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun animateRating(bar: RatingBar, end: Int) {
        val valueAnimator = ValueAnimator.ofInt(0, end).setDuration(2000)
        valueAnimator.addUpdateListener(RatingBarUpdateListener(bar))
        valueAnimator.start()
    }

    private fun showDownloadDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = View.inflate(this, R.layout.dialog_down, null)
        dialog.setView(view, 0, 0, 0, 0)
        val mTvDown = view.findViewById<TextView>(R.id.tv_down)
        mTvDown.setOnClickListener {
            // Targets the main_pack package, not this app's own package as in the rating dialog.
            val intent = RiskNetHelper.getMarketIntent(this, this.getString(R.string.main_pack))
            if (intent != null) {
                startActivity(intent)
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
