/*
 * MD5 digest helpers that return raw bytes or 32-character lowercase hex, plus a byte-to-hex
 * encoder whose output md5Hex matches.
 */
package com.cmcm.cmgame.core;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * Each byte becomes two lowercase characters, high nibble first. The masks prevent sign
     * extension, so byte -1 gives "ff" and 0x0A gives "0a". Null input returns null, and an empty
     * array returns an empty string.
     */
    public static String toHex(byte[] buffer) {
        if (buffer == null)
            return null;

        final String hexChar = "0123456789abcdef";
        int length = buffer.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte tmp : buffer) {
            sb.append(hexChar.charAt((tmp & 0xf0) >>> 4));
            sb.append(hexChar.charAt(tmp & 0x0f));
        }

        return sb.toString();

    }

    /**
     * Hashes the string's bytes in the platform default charset, and returns null if hashing
     * throws, for example on a null string.
     */
    public static byte[] md5Bytes(String str) {
        byte[] results = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            results = digest.digest();
            return results;
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Returns an empty string rather than null if hashing throws. The signum of 1 passed to
     * BigInteger keeps a digest with a high first bit positive.
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(str.getBytes());
            byte[] bytes = digest.digest();
            // BigInteger drops leading zeros, so the result is padded to 32 characters
            // to match toHex(md5Bytes(str)).
            BigInteger bi = new BigInteger(1, bytes);
            return String.format("%032x", bi);
        } catch (Exception ex) {
        }

        return "";
    }
}
