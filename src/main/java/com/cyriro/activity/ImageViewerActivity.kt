/*
 * Shows one image file full screen in a zoomable PhotoView, with a close icon that goes back.
 * createIntent carries a path that setupContent resolves against the app's internal files
 * directory before Glide loads it into the view.
 */
package com.cyriro.activity

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.cyriro.R
import java.io.File

class ImageViewerActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, imagePath: String): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("image_path", imagePath)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.photo_view)
    lateinit var photoView: PhotoView

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_image_viewer, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val imagePath = intent.getStringExtra("image_path")
        Timber.d("Showing fullscreen image with path: %s", imagePath)
        // The extra is treated as a path relative to filesDir, so callers must pass a name inside
        // that directory rather than a full path.
        val imageFile = File(filesDir, imagePath)
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(imageFile).into(photoView)
    }
}
