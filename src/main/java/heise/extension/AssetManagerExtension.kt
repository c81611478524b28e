package heise.extension

import android.content.res.AssetManager
import java.nio.charset.Charset

/**
 * Returns the given file from the asset folder as string.
 */
public fun AssetManager.fileAsString(subdirectory: String, filename: String): String =
        open(subdirectory + "/" + filename).use { String(it.readBytes(), Charset.defaultCharset()) }
