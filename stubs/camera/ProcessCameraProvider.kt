// Stand-in for CameraX's camera provider (no camera here): a bound ImageAnalysis gets frames made from the image file named by the setting standin.camera.image.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import javax.imageio.ImageIO

class ProcessCameraProvider private constructor() {
    private val feeds = mutableListOf<Feed>()

    fun unbindAll() {
        feeds.forEach { it.stopped = true }
        feeds.clear()
    }

    /** Each ImageAnalysis among the use cases gets a frame every 100 ms while the owner is started. */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        // The selector is ignored and nothing is returned here, while CameraX picks a camera by
        // the selector and returns the bound Camera. Only ImageAnalysis use cases are fed, so a
        // Preview gets no frames.
        useCases.filterIsInstance<ImageAnalysis>().forEach { feeds += Feed(owner, it).apply { next() } }
    }

    private class Feed(val owner: LifecycleOwner, analysis: ImageAnalysis) {
        // CameraX keeps the analyzer and its executor in the use case, with no getter.
        private val analyzer = field(analysis, "mSubscribedAnalyzer") as ImageAnalysis.Analyzer?
        private val executor = field(analysis, "mSubscribedAnalyzerExecutor") as Executor?
        private val handler = Handler(Looper.getMainLooper())
        private var frame: Frame? = null
        var stopped = false

        fun next() {
            if (stopped || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            // As STRATEGY_KEEP_ONLY_LATEST: a new frame only once the analyzer has closed the last one.
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && frame?.closed != false) {
                frame = System.getProperty("standin.camera.image")?.let(::File)?.takeIf { it.isFile }?.let(::frameOf)
                frame?.let { f -> if (analyzer != null && executor != null) executor.execute { analyzer.analyze(f) } }
            }
            handler.postDelayed(::next, 100)
        }

        private fun field(owner: Any, name: String) = ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(owner)
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}

/** A YUV_420_888 frame of the picture in [file]: its luminance, with neutral chroma. */
private fun frameOf(file: File): Frame? {
    val picture = ImageIO.read(file) ?: return null
    val (w, h) = picture.width to picture.height
    val y = ByteArray(w * h) { i ->
        val rgb = picture.getRGB(i % w, i / w)
        ((rgb shr 16 and 0xFF) * 299 + (rgb shr 8 and 0xFF) * 587 + (rgb and 0xFF) * 114).div(1000).toByte()
    }
    val chroma = ByteArray((w / 2) * (h / 2)) { 128.toByte() }
    return Frame(MediaFrame(w, h, listOf(Plane(y, w), Plane(chroma, w / 2), Plane(chroma.copyOf(), w / 2))))
}

private class Plane(private val bytes: ByteArray, private val rowStride: Int) : Image.Plane(), ImageProxy.PlaneProxy {
    override fun getRowStride() = rowStride
    override fun getPixelStride() = 1
    override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
}

private class MediaFrame(private val width: Int, private val height: Int, private val planes: List<Plane>) : Image() {
    private val timestamp = System.nanoTime()
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = width
    override fun getHeight() = height
    override fun getTimestamp() = timestamp
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes(): Array<Image.Plane> = planes.toTypedArray()
    /**
     * Closing frees nothing in this stub, unlike android.media.Image, whose close releases its
     * buffers and makes any later use of the image throw.
     */
    override fun close() {}
}

private class Frame(private val image: MediaFrame) : ImageProxy, ImageInfo {
    var closed = false
    private var crop = Rect(0, 0, image.width, image.height)
    override fun close() { closed = true }
    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, image.width, image.height) }
    override fun getFormat() = image.format
    override fun getHeight() = image.height
    override fun getWidth() = image.width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = image.planes.map { it as ImageProxy.PlaneProxy }.toTypedArray()
    override fun getImageInfo(): ImageInfo = this
    override fun getImage(): Image = image
    override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
    override fun getTimestamp() = image.timestamp
    /**
     * Rotation is always 0 and populateExifData adds nothing, while CameraX reports the frame's
     * rotation and fills in EXIF data.
     */
    override fun getRotationDegrees() = 0
    override fun populateExifData(exifBuilder: ExifData.Builder) {}
}
