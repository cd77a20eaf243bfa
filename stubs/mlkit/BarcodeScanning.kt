// Stand-in for ML Kit's barcode scanning client (its model is native code for phones): frames are decoded by ZXing, a served pure-Java decoder.
package com.google.mlkit.vision.barcode

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.common.HybridBinarizer

/** ML Kit's format constants and the ZXing formats they name. */
private val FORMATS = mapOf(
    Barcode.FORMAT_CODE_128 to BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_39 to BarcodeFormat.CODE_39,
    Barcode.FORMAT_CODE_93 to BarcodeFormat.CODE_93, Barcode.FORMAT_CODABAR to BarcodeFormat.CODABAR,
    Barcode.FORMAT_DATA_MATRIX to BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_EAN_13 to BarcodeFormat.EAN_13,
    Barcode.FORMAT_EAN_8 to BarcodeFormat.EAN_8, Barcode.FORMAT_ITF to BarcodeFormat.ITF,
    Barcode.FORMAT_QR_CODE to BarcodeFormat.QR_CODE, Barcode.FORMAT_UPC_A to BarcodeFormat.UPC_A,
    Barcode.FORMAT_UPC_E to BarcodeFormat.UPC_E, Barcode.FORMAT_PDF417 to BarcodeFormat.PDF_417,
    Barcode.FORMAT_AZTEC to BarcodeFormat.AZTEC
)

class BarcodeScannerOptions private constructor(internal val formats: Int) {
    class Builder {
        private var formats = Barcode.FORMAT_ALL_FORMATS

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = moreFormats.fold(format) { all, f -> all or f } }

        fun build() = BarcodeScannerOptions(formats)
    }
}

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(options: BarcodeScannerOptions) {
    private val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to FORMATS.filterKeys { options.formats == Barcode.FORMAT_ALL_FORMATS || options.formats and it != 0 }.values.toList(),
        DecodeHintType.TRY_HARDER to true
    )

    /** The codes of a YUV frame (its luminance plane); none when the frame holds no readable code. */
    fun process(image: InputImage): Task<List<Barcode>> {
        // Only a frame built from a media image can be read; ML Kit also takes images built from
        // bitmaps or byte arrays, which fail here.
        val plane = image.mediaImage!!.planes[0]
        val luminance = ByteArray(plane.buffer.remaining()).also { plane.buffer.duplicate().get(it) }
        val source = PlanarYUVLuminanceSource(luminance, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        return try {
            // At most one code comes back per frame, unlike ML Kit, which lists every code it
            // finds.
            Tasks.forResult(listOf(Barcode(DecodedCode(MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints)))))
        } catch (e: ReaderException) {
            Tasks.forResult(emptyList())
        }
    }
}

/** A ZXing result in the shape ML Kit's Barcode reads; a URI gives a URL code with its bookmark. */
private class DecodedCode(private val result: Result) : BarcodeSource {
    private val parsed = ResultParser.parseResult(result)

    override fun getFormat() = FORMATS.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: Barcode.FORMAT_UNKNOWN
    /**
     * Only URL or text are given here, unlike ML Kit, which also types contacts, Wi-Fi networks,
     * email, phone, SMS and other payloads and fills their fields.
     */
    override fun getValueType() = if (parsed.type == ParsedResultType.URI) Barcode.TYPE_URL else Barcode.TYPE_TEXT
    override fun getRawValue(): String = result.text
    override fun getDisplayValue(): String = parsed.displayResult
    override fun getRawBytes(): ByteArray? = result.rawBytes
    override fun getUrl() = (parsed as? URIParsedResult)?.let { Barcode.UrlBookmark(it.title, it.uri) }
    override fun getCornerPoints() = result.resultPoints?.map { Point(it.x.toInt(), it.y.toInt()) }?.toTypedArray()
    override fun getBoundingBox() = getCornerPoints()?.let { points ->
        Rect(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
    }
    override fun getCalendarEvent(): Barcode.CalendarEvent? = null
    override fun getContactInfo(): Barcode.ContactInfo? = null
    override fun getDriverLicense(): Barcode.DriverLicense? = null
    override fun getEmail(): Barcode.Email? = null
    override fun getGeoPoint(): Barcode.GeoPoint? = null
    override fun getPhone(): Barcode.Phone? = null
    override fun getSms(): Barcode.Sms? = null
    override fun getWifi(): Barcode.WiFi? = null
}
