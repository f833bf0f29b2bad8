/*
 * Standard Base64 encoder with = padding. A static block fills a 64-entry table that maps six-bit
 * values to A-Z, a-z, 0-9, + and /, plus a 128-entry reverse table over ASCII. encode turns each
 * three input bytes into four table characters and pads the final partial group.
 */
package cn.obritia.qcconsole.Module.Payment.alipay;

public final class Base64Encoder {
    private static char PAD_CHAR = 61;
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Every ASCII code starts at -1 in the reverse table, so any character outside the
        // alphabet maps to -1. The loops below then set A-Z to 0-25, a-z to 26-51 and the digits
        // to 52-61.
        int index = 0;

        while (index < 128) {
            DECODE_TABLE[index] = -1;
            ++index;
        }

        for (index = 90; index >= 65; --index) {
            DECODE_TABLE[index] = (byte) (index - 65);
        }

        for (index = 122; index >= 97; --index) {
            DECODE_TABLE[index] = (byte) (index - 97 + 26);
        }

        for (index = 57; index >= 48; --index) {
            DECODE_TABLE[index] = (byte) (index - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for (index = 0; index <= 25; ++index) {
            ENCODE_TABLE[index] = (char) (index + 65);
        }

        int offset = 0;

        for (index = 26; index <= 51; ++index) {
            ENCODE_TABLE[index] = (char) (offset + 97);
            ++offset;
        }

        offset = 0;

        for (index = 52; index <= 61; ++index) {
            ENCODE_TABLE[index] = (char) (offset + 48);
            ++offset;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    /**
     * Returns null for null input and an empty string for an empty array; any other output length
     * is a multiple of four.
     */
    public static String encode(byte[] data) {
        String result;
        if (data != null) {
            int bitCount = data.length * 8;
            if (bitCount == 0) {
                result = "";
            } else {
                // For 4 bytes, 32 bits make one full group with 8 bits left over, so the array
                // holds (1 + 1) * 4 = 8 characters.
                int remainderBits = bitCount % 24;
                int groupCount = bitCount / 24;
                char[] encoded = new char[(remainderBits != 0 ? groupCount + 1 : groupCount) * 4];
                int readIndex = 0;
                int writeIndex = 0;

                for (int group = 0; group < groupCount; ++group) {
                    byte first = data[readIndex++];
                    byte second = data[readIndex++];
                    byte third = data[readIndex++];
                    // For bytes a, b and c, the four outputs come from a's top six bits, then a's
                    // low two bits over b's top four, then b's low four bits over c's top two,
                    // then c's low six bits.
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    // Clear the sign-extended bits so the shifted value stays within 0..63
                    byte firstHigh = (first & -128) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 192);
                    byte secondHigh = (second & -128) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 240);
                    byte thirdHigh = (third & -128) == 0 ? (byte) (third >> 6) : (byte) (third >> 6 ^ 252);
                    encoded[writeIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[writeIndex++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                    encoded[writeIndex++] = ENCODE_TABLE[thirdHigh | secondLow << 2];
                    encoded[writeIndex++] = ENCODE_TABLE[third & 63];
                }

                // One leftover byte gives two characters and two pads; for byte 77, the high six
                // bits 19 give T and the low bits 1 << 4 = 16 give Q, so the result is TQ==.
                if (remainderBits == 8) {
                    byte first = data[readIndex];
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh = (first & -128) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 192);
                    encoded[writeIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[writeIndex++] = ENCODE_TABLE[firstLow << 4];
                    encoded[writeIndex++] = PAD_CHAR;
                    encoded[writeIndex] = PAD_CHAR;
                } else if (remainderBits == 16) {
                    byte first = data[readIndex];
                    byte second = data[readIndex + 1];
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh = (first & -128) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 192);
                    byte secondHigh = (second & -128) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 240);
                    encoded[writeIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[writeIndex++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                    encoded[writeIndex++] = ENCODE_TABLE[secondLow << 2];
                    encoded[writeIndex] = PAD_CHAR;
                }

                result = new String(encoded);
            }
        } else {
            result = null;
        }

        return result;
    }
}
