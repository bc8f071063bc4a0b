/*
 * Checks whether a string fits MySQL's 3-byte utf8 charset, that is, whether every character needs
 * at most three UTF-8 bytes. One method validates the encoded byte sequences; the other only
 * rejects code points above 0xFFFF.
 */
package com.taldatec.logicserver.util.inputfilter;

import java.io.UnsupportedEncodingException;

/**
 * 检测数据库能否存储客户端传来的字符串
 * 
 * mysql 的 utf8 编码不支持4字节unicode，只接受最多3字节的UTF-8字符
 */
public class MySqlUtil {

    public static boolean isValidMySqlUTF8(String input) {
        byte buf[];
        try {
            buf = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        int i = 0;
        for (int len = buf.length; i < len;) {
            // The lead byte picks the sequence length: below 0x80 is one byte, 0xC2–0xDF is two
            // and 0xE0–0xEF is three. Leads 0x80–0xC1 and 0xF0 and above are rejected, so any
            // 4-byte character such as an emoji fails here.
            int f = buf[i] & 0xff;
            if (f < 128) {
                i++;
                continue;
            }
            if (f < 194) {
                return false;
            }
            if (f < 224) {
                if (i + 1 >= len) {
                    return false;
                }
                int f1 = buf[i + 1] & 0xff;
                // XOR with 0x80 maps a valid continuation byte 0x80–0xBF to 0–63; for example é is
                // C3 A9, and A9^80 = 0x29, which passes.
                if ((f1 ^ 0x80) >= 64) {
                    return false;
                }
                i += 2;
                continue;
            }
            if (f >= 240) {
                return false;
            }
            if (i + 2 >= len) {
                return false;
            }
            int f1 = buf[i + 1] & 0xff;
            int f2 = buf[i + 2] & 0xff;
            // A lead of 0xE0 needs a second byte of at least 0xA0, which rejects overlong 3-byte
            // forms.
            if ((f1 ^ 0x80) >= 64 || (f2 ^ 0x80) >= 64 || f < 225 && f1 < 160) {
                return false;
            }
            i += 3;
        }

        return true;
    }

    /**
     * 检查每个字符的码点是否都在基本多文种平面内
     */
    public static boolean isValidMySqlUTF8Fast(String input) {
        int len = input.length();
        for (int i = 0; i < len; i++) {
            // At the high half of a surrogate pair, codePointAt returns the full supplementary
            // value, which is above 0xFFFF and fails.
            int cp = input.codePointAt(i);
            if (cp < 0 || cp > 0xFFFF) {
                return false;
            }
        }

        return true;
    }
}
