/*
 * Computes MD5 digests of text and files and leaves the hex formatting to DeviceUtil. The two
 * methods produce hex in different letter cases, so a comparison must match the case of the method
 * that produced each value.
 */
package com.elrebex.m_common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：密码、接口签名和安装包校验
 */
public class PasswordEncryptUtil {

    /**
     * 文本的 MD5，大写十六进制；签名处由调用方转成小写
     */
    public static String encrypt(String text) {
        return DeviceUtil.md5(text, true);
    }

    /**
     * 文件的 MD5，小写十六进制（与服务器给的安装包 md5 比较）；读取失败时返回空字符串
     */
    public static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                // Reads the file in 8192-byte chunks, so a large file is never loaded into memory
                // at once. Only the count bytes that each read returns go to the digest, because
                // the last chunk is usually shorter.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            return DeviceUtil.bytesToHex(digest.digest(), false);
        } catch (NoSuchAlgorithmException | IOException e) {
            // An empty string never equals a real 32-character digest, so a failed read makes any
            // md5 comparison fail.
            return "";
        }
    }
}
