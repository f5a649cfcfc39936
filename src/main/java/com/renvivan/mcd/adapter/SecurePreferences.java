/*
 * Stores strings in a private SharedPreferences file in encrypted form. The constructor hashes
 * secureKey with Config.SECRET_KEY_HASH_TRANSFORMATION into an AES key once. put runs the key
 * through toKey and the value through encrypt, and getString maps the key the same way before
 * decrypt reverses encrypt. Every crypto or encoding failure comes out as IllegalStateException.
 * Values written with a different secureKey or encryptKeys setting do not read back as written.
 */
package com.renvivan.mcd.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renvivan.mcd.gdataclasses.Config;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are AES encrypted with a key hashed from secureKey. Keys are
 * encrypted too when encryptKeys is set, with a fixed transformation so the same key always maps
 * to the same stored name.
 */
public class SecurePreferences {

    private final SharedPreferences preferences;
    private final SecretKeySpec secretKey;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        try {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            MessageDigest digest = MessageDigest.getInstance(Config.SECRET_KEY_HASH_TRANSFORMATION);
            // The digest output is used whole as the AES key, so the digest length decides the AES
            // key size.
            secretKey = new SecretKeySpec(digest.digest(secureKey.getBytes(Config.CHARSET)), "AES");
            this.encryptKeys = encryptKeys;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        // commit writes synchronously, so a getString straight after sees the value. A null value
        // fails inside encrypt and is thrown as IllegalStateException.
        preferences.edit().putString(toKey(key), encrypt(value)).commit();
    }

    /** Returns null when nothing is stored under key. */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        // Only non-null stored text is decrypted. Stored text that is not valid Base64, or that
        // fails decryption, throws IllegalStateException rather than returning null.
        return stored == null ? null : decrypt(stored);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    private String toKey(String key) {
        if (!encryptKeys) {
            return key;
        }
        try {
            Cipher cipher = Cipher.getInstance(Config.KEY_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // NO_WRAP keeps the stored name on one line, with no line breaks added by the encoder.
            return Base64.encodeToString(cipher.doFinal(key.getBytes(Config.CHARSET)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The random IV is stored in front of the cipher text.
    private String encrypt(String value) {
        try {
            // 16 bytes is the AES block size, and decrypt relies on this fixed length when it
            // splits the IV off again.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(Config.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(Config.CHARSET));
            // The stored layout is the IV first and then the cipher text, the same order decrypt
            // reads back.
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(Config.TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest is the cipher text. Input shorter
            // than 16 bytes fails and is thrown as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), Config.CHARSET);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
