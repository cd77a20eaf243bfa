/*
 * A single shared Passphrase, built with the default main-activity context.
 */
package com.evvelio.supernova.dto.data

object EncryptedDBSupport: Passphrase() {
}
