package vpn.android.huawei.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object CommonUtil {

    /**
     * Decodes an image under src/main/assets; null when it is missing.
     */
    fun loadImageFromAssets(context: Context, path: String): Bitmap? {
        return try {
            context.assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
