/*
 * Full-screen image preview that a caller opens through one of two show overloads, passing either
 * a string image source with a title or an int resource. init reads the string extra first, falls
 * back to the int extra, and loads whichever is present into photo_view with Glide before showing
 * two banners. If neither is usable, it shows a toast and closes without any banner.
 */
package jzfd.rrgk.rfqbkvspim.activity

import android.content.Context
import android.widget.Toast

import com.bumptech.glide.Glide

import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdActivity

import kotlinx.android.synthetic.main.activity_preview_picture.*

import org.jetbrains.anko.startActivity

class PictureActivity : AdActivity() {

    companion object {
        private const val paramsPicture1 = "paramsPicture1"//图片1
        private const val paramsPicture2 = "paramsPicture2"//图片2
        private const val paramsTitle = "paramsTitle"//标题

        @JvmStatic
        fun show(context: Context?, picture: String, title: String?) {
            // With a null context nothing is started.
            context?.startActivity<PictureActivity>(
                    paramsPicture1 to picture, paramsTitle to title)
        }

        @JvmStatic
        fun show(context: Context?, picture: Int) {
            context?.startActivity<PictureActivity>(paramsPicture2 to picture)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_preview_picture
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // For the int overload no title extra is passed, so the title is set to null.
        topBar.setTitle(intent.getStringExtra(paramsTitle))

        val picture1 = intent.getStringExtra(paramsPicture1)
        // A non-empty string source wins even if an int extra is also present.
        if (picture1 == null || picture1.isEmpty()) {
            val picture2 = intent.getIntExtra(paramsPicture2, 0)
            // 0 is both the default and the marker for a missing resource, so a real id of 0
            // cannot be shown.
            if (picture2 == 0) {
                Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
                finish()
                // Returning here skips the banner call for a failed image.
                return
            } else {
                Glide.with(this).load(picture2).into(photo_view)
            }
        } else {
            Glide.with(this).load(picture1).into(photo_view)
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
