/*
 * Describes a link by its target, by whether it stays inside the site's own content and by the
 * kind of content it opens, and parcels it for passing between components. The optional title is
 * not a constructor property, so it is left out of equals and copy. It is written to the parcel
 * last and is set after construction when the link is read back.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable

data class Link(
		val url: String,
		val type: Type,
		val contentType: ContentType
) : Parcelable {
	enum class Type { INTERNAL, EXTERNAL }

	enum class ContentType {
		CONTENT, SLIDESHOW, STREAM, UNKNOWN;

		companion object {
			/**
			 * Unknown and null strings map to UNKNOWN, and both "slideshow" and "image" give
			 * SLIDESHOW.
			 */
			fun of(contentType: String?) = when (contentType) {
				"content" -> CONTENT
				"slideshow", "image" -> SLIDESHOW
				"stream" -> STREAM
				else -> UNKNOWN
			}
		}
	}

	/** Label shown for the link, where it has one */
	var title: String? = null

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(url)
		dest.writeString(type.name)
		dest.writeString(contentType.name)
		dest.writeString(title)
	}

	class Creator : Parcelable.Creator<Link> {
		override fun createFromParcel(parcel: Parcel) = Link(
				parcel.readString()!!,
				Type.valueOf(parcel.readString()!!),
				ContentType.valueOf(parcel.readString()!!)
		).apply { title = parcel.readString() }

		override fun newArray(size: Int) = arrayOfNulls<Link>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Link> = Creator()

		/** A link of the site's own content when [contentType] names one, else an external link */
		fun create(url: String, contentType: String? = null) = ContentType.of(contentType).let {
			Link(url, if (it == ContentType.UNKNOWN) Type.EXTERNAL else Type.INTERNAL, it)
		}
	}
}
