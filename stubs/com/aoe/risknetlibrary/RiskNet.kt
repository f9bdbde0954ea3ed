// Stand-in for the RiskNet library, which no registry serves: only the members that MainActivity calls.
package com.aoe.risknetlibrary

import android.content.Context
import android.content.Intent
import android.net.Uri

interface RiskNetListener {
    fun onLoaded()
    fun getCategory(): String
}

// The ad network is not rebuilt: the client asks the category and reports loaded.
class RiskNetClient(context: Context, listener: RiskNetListener, mainPack: String, mainAction: String) {
    init {
        listener.getCategory()
        listener.onLoaded()
    }
}

object RiskNetHelper {
    fun launchMain(context: Context, launch: Boolean, pack: String, action: String): Int {
        val intent = Intent(action).setPackage(pack)
        val state = context.packageManager.queryIntentActivities(intent, 0).size
        if (launch && state > 0) context.startActivity(intent)
        return state
    }

    fun shouldAskRating(context: Context): Boolean {
        val prefs = context.getSharedPreferences("risknet", Context.MODE_PRIVATE)
        if (prefs.getBoolean("asked", false)) return false
        prefs.edit().putBoolean("asked", true).apply()
        return true
    }

    fun getMarketIntent(context: Context, pkg: String): Intent? {
        return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .takeIf { it.resolveActivity(context.packageManager) != null }
    }
}
