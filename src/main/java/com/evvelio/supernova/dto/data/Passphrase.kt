/*
 * Provides the 32-byte SQLCipher key and wraps it in a SupportOpenHelperFactory. The key lives in
 * passphrase.bin under the app's files directory. That file is encrypted with AndroidX
 * EncryptedFile under an AES-256-GCM master key. Because the file name is fixed, every instance
 * reads and writes the same key.
 */
package com.evvelio.supernova.dto.data

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import com.evvelio.supernova.mainActivityContextProvider
import java.io.File
import java.io.InputStream
import java.security.SecureRandom
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

open class Passphrase(context: Context = mainActivityContextProvider().first()) {
    // 32 random bytes, redrawn until none of them is zero.
    private fun generatePassphrase(): ByteArray {
        val rng = SecureRandom.getInstanceStrong()
        val buffer = ByteArray(32)
        rng.nextBytes(buffer)
        while(0.toByte() in buffer)
            rng.nextBytes(buffer)
        return buffer
    }
    // Read from the encrypted passphrase file, or generated and stored there on first use.
    val passphrase: ByteArray get() {
        val file = File(mainActivityContextProvider().first().filesDir, "passphrase.bin")
        val encryptedFile = EncryptedFile.Builder(
            mainActivityContextProvider().first(),
            file,
            MasterKey.Builder(mainActivityContextProvider().first())
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        // Each read rebuilds the master key and the encrypted file. A missing file means first
        // use.
        return if(file.exists())
            encryptedFile.openFileInput().use(InputStream::readBytes)
        else {
            val bytes = generatePassphrase()
            // The new bytes are stored before they are returned, so later reads yield the same
            // key.
            encryptedFile.openFileOutput().use { it.write(bytes) }
            bytes
        }
    }
    fun support() = SupportOpenHelperFactory(passphrase)

    companion object {
        // Builds the same factory as support(), but for the given instance.
        fun supportOf(p: Passphrase) = SupportOpenHelperFactory(p.passphrase)
    }
}
