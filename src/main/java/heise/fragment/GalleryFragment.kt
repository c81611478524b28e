/*
 * Shows one zoomable gallery image loaded from a URL argument and reports single taps, with its
 * index, to the hosting context. newInstance stores the url and index in the arguments, which the
 * delegates read back. onCreateView inflates the binding, and the image is loaded once the app
 * initializer runs onAppInitialized. onAttach rejects any context that does not implement the tap
 * listener, so the tap callback reaches that listener while the fragment is attached.
 */
package heise.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.fenlenex.android.heiseonlineapp.databinding.FragmentGalleryBinding
import heise.extension.intArgument
import heise.extension.stringArgument
import heise.extension.withArguments
import heise.initializer
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class GalleryFragment : EventBusFragment() {

    companion object {

        private const val BUNDLE_URL = "url"
        private const val BUNDLE_INDEX = "index"

        fun newInstance(url: String, index: Int): GalleryFragment = GalleryFragment().withArguments(
                BUNDLE_URL to url, BUNDLE_INDEX to index
        )
    }

    private var _binding: FragmentGalleryBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding: FragmentGalleryBinding
        get() = this._binding!!

    private val url: String by stringArgument(BUNDLE_URL)

    private val index: Int by intArgument(BUNDLE_INDEX)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this._binding = FragmentGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onAppInitialized uses binding, so it must run only after onCreateView has inflated the
        // view.
        initializer.safeRun {
            onAppInitialized()
        }
    }

    interface OnGalleryImageTapListener {

        fun onGalleryImageTap(index: Int)
    }

    override fun onAppInitialized() {

        // Hardware bitmaps are disallowed for this load, so the image view receives a
        // software-backed bitmap.
        Glide.with(requireContext())
                .load(url)
                .apply(RequestOptions().disallowHardwareConfig())
                .into(binding.imageView)

        binding.imageView.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        binding.imageView.setDoubleTapEnabled(true)
        // context is null after detach, and the safe cast then skips the callback.
        binding.imageView.setSingleTapListener {
            (context as? OnGalleryImageTapListener)?.onGalleryImageTap(index)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnGalleryImageTapListener) {
            throw ClassCastException("Context must implement ${OnGalleryImageTapListener::class.java.simpleName}")
        }
    }
}
