/*
 * Hashes a password to MD5 over its UTF-8 bytes.
 */
package com.belvenor.jqgamesdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码只以MD5（32位小写十六进制）的形式发送
 */
public class PasswordUtils {
    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive and %032x pads leading zeros, so a digest
            // starting with byte 0x0a still begins with 0a and is always 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
