/*
 * Channel holds a news channel's id, name, light and dark color strings, URLs and categories, and
 * turns them into values that depend on the current theme. The color, navigation-color, logo-file
 * and logo getters check heiseApp.isDarkMode() on every access, so they follow a theme switch
 * without rebuilding the object. The lazy file and drawable properties are computed once per
 * instance. For Parcelable, writeToParcel writes nine strings, then the category count, then each
 * category, and the private parcel constructor reads them back in exactly that order.
 */
package heise.model

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.getColorCompat
import heise.extension.getDarkColor
import heise.extension.isDarkMode
import heise.extension.parseColor
import heise.heiseApp
import java.io.File

data class Channel(
    val id: String,
    val name: String,
    private val primaryLightColorString: String,
    private val accentLightColorString: String,
    private val primaryDarkColorString: String,
    private val accentDarkColorString: String,
    val url: String,
    val darkLogoUrl: String,
    val lightLogoUrl: String,
    val categories: List<Category>
) : Parcelable {
    /**
     * The file is the URL's last path segment placed under CHANNEL_ICONS_DIR. checkNotNull throws
     * IllegalStateException on first access if the URL has no path segment, such as an empty path.
     */
    val darkLogoFilename: File by lazy {
        val logoFilename = checkNotNull(Uri.parse(darkLogoUrl).lastPathSegment)
        File(CHANNEL_ICONS_DIR, logoFilename)
    }

    val lightLogoFilename: File by lazy {
        val logoFilename = checkNotNull(Uri.parse(lightLogoUrl).lastPathSegment)
        File(CHANNEL_ICONS_DIR, logoFilename)
    }

    /**
     * getOrDefault yields 0 for an id missing from the map, so callers receive 0 instead of a
     * drawable id for unknown channels.
     */
    val topBarLogo: Int by lazy {
        lightLogos30.getOrDefault(id, 0)
    }

    val darkLogo: Int by lazy {
        darkLogos.getOrDefault(id, 0)
    }

    val lightLogo: Int by lazy {
        lightLogos16.getOrDefault(id, 0)
    }

    /**
     * The color string is parsed again on every read; nothing is cached, so the value tracks the
     * current theme.
     */
    val primaryColor
        get() = if (heiseApp.isDarkMode()) heiseApp.parseColor(primaryDarkColorString) else
            heiseApp.parseColor(primaryLightColorString)

    /**
     * Derived from primaryColor at each access, so it also changes with the theme.
     */
    val primaryDarkColor get() = getDarkColor(primaryColor)

    val accentColor
        get() = if (heiseApp.isDarkMode()) heiseApp.parseColor(accentDarkColorString) else
            heiseApp.parseColor(accentLightColorString)

    /**
     * ColorStateList uses the first state set that matches, and colors pair with state sets by
     * index. A pressed and checked item therefore gets primaryDarkColor, a checked one
     * primaryColor, and any other enabled one navigation_default.
     */
    private val lightNavigationColors
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                primaryDarkColor, primaryColor,
                heiseApp.getColorCompat(R.color.navigation_default)
            )
        )

    /**
     * In dark mode all three colors come from fixed resources rather than from the channel's own
     * colors.
     */
    private val darkNavigationColors
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                heiseApp.getColorCompat(R.color.navigation_pressed),
                heiseApp.getColorCompat(R.color.navigation_checked),
                heiseApp.getColorCompat(R.color.navigation_default)
            )
        )

    val navigationColors
        get() = if (heiseApp.isDarkMode()) darkNavigationColors
        else lightNavigationColors

    /**
     * A linear scan that returns on the first matching id; an empty category list gives false.
     */
    fun hasCategory(categoryId: String): Boolean {
        for (category in categories) {
            if (category.id == categoryId) {
                return true
            }
        }
        return false
    }

    /**
     * Throws NoSuchElementException when no category has this id, so callers that are unsure
     * should check hasCategory first.
     */
    fun getCategory(categoryId: String): Category {
        return categories.firstOrNull { category -> category.id == categoryId } ?:
        throw NoSuchElementException()
    }

    /**
     * Dark mode selects the file derived from darkLogoUrl, and light mode the one from
     * lightLogoUrl.
     */
    val logoFilename: File get() = if (heiseApp.isDarkMode()) darkLogoFilename
    else lightLogoFilename

    /**
     * In dark mode this returns lightLogo, from lightLogos16; otherwise it returns darkLogo, from
     * darkLogos.
     */
    val logo get() = if (heiseApp.isDarkMode()) lightLogo else darkLogo

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in the private parcel constructor. Categories are
     * written inline, without a list wrapper, so the reader rebuilds them one by one with
     * Category.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(primaryLightColorString)
        dest.writeString(accentLightColorString)
        dest.writeString(primaryDarkColorString)
        dest.writeString(accentDarkColorString)
        dest.writeString(url)
        dest.writeString(darkLogoUrl)
        dest.writeString(lightLogoUrl)
        dest.writeInt(categories.size)
        for (category in categories) {
            category.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        /**
         * This is resolved when the companion object initializes, so heiseApp must already be
         * available at that point.
         */
        private val CHANNEL_ICONS_DIR = File(heiseApp.filesDir, "channelIcons")

        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }

        /**
         * The three maps are keyed by the same channel ids; an id absent from a map resolves to 0
         * through getOrDefault.
         */
        private val darkLogos = mapOf(
            "ho" to R.drawable.ic_channel_ho_color_16,
            "ct" to R.drawable.ic_channel_ct_color_16,
            "ix" to R.drawable.ic_channel_ix_color_16,
            "tr" to R.drawable.ic_channel_tr_color_16,
            "tp" to R.drawable.ic_channel_tp_color_16,
            "security" to R.drawable.ic_channel_security_color_16,
            "developer" to R.drawable.ic_channel_developer_color_16,
            "foto" to R.drawable.ic_channel_foto_color_16,
            "autos" to R.drawable.ic_channel_autos_color_16,
            "apple" to R.drawable.ic_channel_mac_color_16,
            "hardware_hacks" to R.drawable.ic_channel_make_color_16,
            "heiseplus" to R.drawable.ic_channel_heiseplus_color_16
        )

        private val lightLogos16 = mapOf(
            "ho" to R.drawable.ic_channel_ho_16,
            "ct" to R.drawable.ic_channel_ct_16,
            "ix" to R.drawable.ic_channel_ix_16,
            "tr" to R.drawable.ic_channel_tr_16,
            "tp" to R.drawable.ic_channel_tp_16,
            "security" to R.drawable.ic_channel_security_16,
            "developer" to R.drawable.ic_channel_developer_16,
            "foto" to R.drawable.ic_channel_foto_16,
            "autos" to R.drawable.ic_channel_autos_16,
            "apple" to R.drawable.ic_channel_mac_16,
            "hardware_hacks" to R.drawable.ic_channel_make_16,
            "heiseplus" to R.drawable.ic_channel_heiseplus_16
        )

        private val lightLogos30 = mapOf(
            "ho" to R.drawable.ic_channel_ho_30,
            "ct" to R.drawable.ic_channel_ct_30,
            "ix" to R.drawable.ic_channel_ix_30,
            "tr" to R.drawable.ic_channel_tr_30,
            "tp" to R.drawable.ic_channel_tp_30,
            "security" to R.drawable.ic_channel_security_30,
            "developer" to R.drawable.ic_channel_developer_30,
            "foto" to R.drawable.ic_channel_foto_30,
            "autos" to R.drawable.ic_channel_autos_30,
            "apple" to R.drawable.ic_channel_mac_30,
            "hardware_hacks" to R.drawable.ic_channel_make_30,
            "heiseplus" to R.drawable.ic_channel_heiseplus_30
        )
    }

    /**
     * Each readString()!! throws NullPointerException if the parcel holds a null string at that
     * position. The count is read first and used to presize the list; a count of 3, for example,
     * reads three categories in order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { categoriesSize ->
            ArrayList<Category>(
                categoriesSize
            ).apply {
                for (i in 0 until categoriesSize) {
                    add(Category.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

}
