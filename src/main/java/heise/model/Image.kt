package heise.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.Spanned

data class Image(
		val path: String,
		val ratio: Float,
		val alternativeText: String = "",
		val source: String = "",
		val caption: String = ""
) : Parcelable {

	/** The caption followed by the source (both HTML) */
	val joinedCaption: Spanned
		get() = Html.fromHtml(listOf(caption, source).filter { it.isNotEmpty() }.joinToString(" "), Html.FROM_HTML_MODE_LEGACY)

	/** URL of the image to show [width] pixels wide (0: the view's size is not known yet) */
	@Suppress("UNUSED_PARAMETER")
	fun getUrl(width: Int = 0) = path

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(path)
		dest.writeFloat(ratio)
		dest.writeString(alternativeText)
		dest.writeString(source)
		dest.writeString(caption)
	}

	class Creator : Parcelable.Creator<Image> {
		override fun createFromParcel(parcel: Parcel) = Image(
				parcel.readString()!!,
				parcel.readFloat(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
		)

		override fun newArray(size: Int) = arrayOfNulls<Image>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Image> = Creator()
	}
}
