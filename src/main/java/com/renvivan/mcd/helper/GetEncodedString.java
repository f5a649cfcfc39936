package com.renvivan.mcd.helper;

import android.util.Base64;

/**
 * Holds a string together with its Base64 encoding.
 */
public class GetEncodedString {
/**
 * The Base64 encoded value set through setEncodedString and a plain decoded value.
 */
    String encodedString;
    String decodedString;

    public String getEncodedString() {

        return encodedString;
    }

    public void setEncodedString(String s) {

        // The stored value is the Base64 of the platform default charset bytes, with NO_WRAP so it
        // holds no line breaks. A null argument throws before any field changes.
        encodedString = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public String getDecodedString() {
        return decodedString;
    }

    public void setDecodedString(String decodedString) {
        this.decodedString = decodedString;
    }
}
