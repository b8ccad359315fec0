/*
 * Signs a request as the MD5 of its data, token and time, returned as hex.
 */
package com.syvetor.basis.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    /**
     * MD5, in lower-case hex, of the data, the token and the time joined.
     */
    public static String sign(String data, String token, String time) throws NoSuchAlgorithmException {
        // Joining with no separator makes ("ab", "c") and ("a", "bc") sign alike for the same
        // time; a null part joins as "null".
        byte[] digest = MessageDigest.getInstance("MD5").digest((data + token + time).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps a leading zero and formats a negative byte unsigned, so 10 gives "0a" and
            // -1 gives "ff"; the result is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
