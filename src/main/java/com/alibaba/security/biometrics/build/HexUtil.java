package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HexUtil {

    public static String EMPTY = "";
    private final static String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"};

    public static boolean isBlank(String s){
        AppMethodBeat.i(36814);
        // Whitespace-only counts as blank.
        boolean isBlank = (s == null || "".equals(s.trim()));
        AppMethodBeat.o(36814);
        return isBlank;
    }
    /**
     * Generates a Hexadecimal string version of a byte array.
     *
     * @param bytes byte array
     * @return the hexadecimal string version
     */
    public static String toHex(final byte[] bytes) {
        AppMethodBeat.i(36815);
        if (bytes == null) {
            AppMethodBeat.o(36815);
            return null;
        }
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {

            int j = bytes[i];

            // Maps a signed byte to 0..255. For example, -1 becomes 255, which is "ff".
            if (j < 0) {
                j = 256 + j;
            }

            buf.append(HEX_DIGITS[j / 16]);
            buf.append(HEX_DIGITS[j % 16]);
        }
        String hexString = buf.toString();
        AppMethodBeat.o(36815);
        return hexString;
    }

    /**
     * Create an array of byte data from the given hex digits.
     *
     * @param hex HexDigits
     * @return Bytedata
     */
    public static byte[] fromHex(String hex) {
        AppMethodBeat.i(36816);
        // Null or empty input gives null, not an empty array.
        if(null == hex || hex.equals("")){
            AppMethodBeat.o(36816);
            return null;
        }
        // lower case to match the digit table in hexValue
        hex = hex.toLowerCase();
        // With an odd length, the last digit is dropped.
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[len];
        byte byte0;
        byte byte1;
        for (int i = 0; i < len; i++) {
            int p = 2 * i;
            byte0 = (byte) (hexValue(chars[p]) << 4);
            byte1 = hexValue(chars[p + 1]);
            bytes[i] = (byte) (byte0 | byte1);
        }
        AppMethodBeat.o(36816);
        return bytes;
    }

    private static byte hexValue(char chardata) {
        AppMethodBeat.i(36817);
        // This only matches lowercase digits, which is why fromHex lowercases first.
        byte byteresult = (byte) "0123456789abcdef".indexOf(chardata);
        AppMethodBeat.o(36817);
        return byteresult;
    }
}
