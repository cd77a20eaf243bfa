/*
 * Scans camera frames with ML Kit for QR, Aztec and ITF codes and reports the first code found in
 * a frame. CameraX calls analyze for each frame. Frames in a listed YUV or NV format that have a
 * media image go to the scanner, and frames in any other format are closed at once. The ImageProxy
 * is closed in the scanner's listeners, because CameraX needs it closed before it delivers further
 * frames.
 */
package com.evvelio.supernova.ui.screens.components

import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QRCodeAnalyser(private val onQRCodeScanned : (Barcode) -> Unit ) : ImageAnalysis.Analyzer {

    /**
     * Frames whose format is not in this list are closed without being scanned.
     */
    private val supportedImageFormat = listOf(ImageFormat.YUV_420_888, ImageFormat.YUV_422_888, ImageFormat.YUV_444_888, ImageFormat.NV16, ImageFormat.NV21)

    private val scannerOpts = BarcodeScannerOptions.Builder().setBarcodeFormats(
        Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC, Barcode.FORMAT_ITF)
        .build()
    private val qrScanner = BarcodeScanning.getClient(scannerOpts)

    override fun analyze(image: ImageProxy) {
        if (supportedImageFormat.contains(image.format)){
            val mediaImage = image.image
            // The rotation is passed along so that ML Kit reads the frame upright.
            val imageRotation = image.imageInfo.rotationDegrees

            if (mediaImage != null) {
                 qrScanner
                    .process(InputImage.fromMediaImage(mediaImage, imageRotation))
                    .addOnSuccessListener {codes->
                        image.close()
                        // Only the first barcode is reported, so onQRCodeScanned may fire again on
                        // every frame while a code stays in view.
                        if (codes.isNotEmpty()){
                            onQRCodeScanned(codes.first())
                        }
                    }
                    .addOnFailureListener {
                        image.close()
                        it.printStackTrace()
                    }
                    .addOnCompleteListener {
                        // Complete runs after either success or failure, so close is called here
                        // as well.
                        image.close()
                    }
                    .addOnCanceledListener {
                        image.close()
                    }
            }

        }else{
            image.close()
        }
    }

}
