/*
 * Encodes bytes as Base64 text with the standard alphabet and = padding, adding a space after
 * every 15 full groups, which is every 60 output characters. A null array fails at data.length.
 */
package com.telbero.android.internal.tools.encode;

public class Base64 {
    static private final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();

    static public String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;   // 3字节编码
        int n = 0;  //每45个byte添加一个空格
        int d;

        // Each pass packs three bytes into a 24-bit int and emits four 6-bit indices. For example,
        // "Man" is 0x4D616E, which gives indices 19, 22, 5 and 46, so the output is "TWFu".
        while (i <= end) {
            d = ((((int) data[i]) & 0x0ff) << 16) |
                    ((((int) data[i + 1]) & 0x0ff) << 8) |
                    (((int) data[i + 2]) & 0x0ff);

            // 输出4个字符
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append(ALPHABET[d & 0x3f]);

            i += 3;

            // n counts finished groups, and the 15th group resets it and appends a space. An input
            // whose length is a multiple of 45 therefore ends with a trailing space.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // After the loop 0, 1 or 2 bytes remain. An empty array reaches neither branch and yields
        // an empty string, while two leftover bytes give three characters plus one =.
        if (i == start + len - 2) {
            // 2字节编码
            d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8);

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append("=");

        } else if (i == start + len - 1) {
            // 1字节编码
            d = ((((int) data[i]) & 0x0ff) << 16);

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

}
