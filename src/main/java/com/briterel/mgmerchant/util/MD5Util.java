/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as hex text.
 */
package com.briterel.mgmerchant.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具。密码在发送和保存前都先经过 md5，服务端只见到摘要。
 */
public class MD5Util {

    /**
     * 返回字符串 UTF-8 字节的 MD5，32 位小写十六进制，例如 md5("123456") 为
     * "e10adc3949ba59abbe56e057f20f883e"。
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 keeps each byte to two hex digits: for example -1 prints ff
                // and 10 prints 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide both MD5 and UTF-8, so these checked exceptions are
            // only rewrapped as unchecked ones.
            throw new IllegalStateException(e);
        }
    }
}
