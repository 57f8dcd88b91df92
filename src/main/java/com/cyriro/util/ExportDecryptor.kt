/*
 * Decrypts a Base64 text holding JNCryptor AES-256 data back into a UTF-8 string, using a password
 * assembled in code.
 */
package com.cyriro.util

import android.util.Base64
import com.lanvivex.security.PasswordBuilder
import org.cryptonode.jncryptor.CryptorException
import org.cryptonode.jncryptor.AES256JNCryptor

object ExportDecryptor {

    @Throws(CryptorException::class)
    fun decryptExport(exportJson: String): String {
        val cryptor = AES256JNCryptor()
        val builder = PasswordBuilder(20)
        // Copies each character into the builder's array at index size, then advances size.
        for (c in "EXPORT_PASSWORD_HERE") {
            builder.chars[builder.size] = c
            builder.size++
        }

        val decrypted = cryptor.decryptData(Base64.decode(exportJson, Base64.DEFAULT), builder.build())
        // Cleared after decryption so the builder no longer holds the password characters.
        builder.clear()
        return String(decrypted, Charsets.UTF_8)
    }
}
