/*
 * Robolectric tests drive MainActivity through its apply button and the dialogs it opens, then
 * check which intents it starts. Each test builds a fresh activity, registers fake activities with
 * the shadow package manager so the main app or a market handler can resolve, clicks views in the
 * latest dialog and reads started intents in order.
 */
package com.belbefen.kb.skin.phone8

import android.content.*
import android.os.Looper
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val started = shadowOf(activity)
    private val mainPack = activity.getString(R.string.main_pack)
    private val main = Intent(activity.getString(R.string.main_action)).setPackage(mainPack)

    /**
     * Registers a component named "Main" under pack with the given filter, so intent queries for
     * that package and action find it.
     */
    private fun install(pack: String, filter: IntentFilter) = ComponentName(pack, "Main").let {
        shadowOf(activity.packageManager).run { addActivityIfNotPresent(it); addIntentFilterForActivity(it, filter) }
    }

    /**
     * A store is any activity that takes ACTION_VIEW on the market scheme with the default
     * category.
     */
    private fun installStore() = install("store", IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })

    private fun apply() = activity.findViewById<TextView>(R.id.home_apply).performClick()

    private fun click(id: Int) = getLatestDialog().findViewById<TextView>(id).performClick()

    /**
     * filterEquals compares action, package and data but not extras.
     */
    private fun assertMainStarted() = assertTrue(main.filterEquals(started.nextStartedActivity))

    @Test
    fun startShowsApply() = assertEquals("Apply", activity.findViewById<TextView>(R.id.home_apply).text)

    @Test
    fun withoutMainAppOffersItsDownload() {
        apply()
        click(R.id.tv_down)
        // With no store installed, the download click leaves the dialog open.
        assertTrue(getLatestDialog().isShowing)
        installStore()
        click(R.id.tv_down)
        assertEquals("market://details?id=$mainPack", started.nextStartedActivity.dataString)
        assertFalse(getLatestDialog().isShowing)
    }

    @Test
    fun firstApplyAsksRatingThenNotNowStartsMain() {
        install(mainPack, IntentFilter(main.action))
        apply()
        // Lets queued work on the main looper run for up to two seconds before the rating dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(10, getLatestDialog().findViewById<RatingBar>(R.id.ratingBar).progress)
        click(R.id.tv_no)
        assertMainStarted()
        assertFalse(getLatestDialog().isShowing)
        // The rating is asked only once, so a second apply starts main directly.
        apply()
        assertMainStarted()
    }

    @Test
    fun rateOpensOwnStorePageThenMainOnceOnReturn() {
        install(mainPack, IntentFilter(main.action))
        installStore()
        apply()
        click(R.id.tv_ok)
        assertEquals("market://details?id=${activity.packageName}", started.nextStartedActivity.dataString)
        assertFalse(getLatestDialog().isShowing)
        // Pausing and resuming stands for coming back from the store page, and only the first
        // return starts main.
        controller.pause().resume()
        assertMainStarted()
        controller.pause().resume()
        assertNull(started.nextStartedActivity)
    }
}
