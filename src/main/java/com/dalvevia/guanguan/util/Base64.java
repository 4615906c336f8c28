/*
 * Encodes bytes to padded Base64 text and decodes it back, using two lookup tables built once in a
 * static block. encode walks the input three bytes at a time into four characters, then pads a
 * one- or two-byte tail. decode first compacts whitespace out of the characters in place, rejects
 * lengths that are not a multiple of four, decodes every quadruple but the last, and treats the
 * last one separately so it may carry padding. Malformed input makes decode return null rather
 * than throw.
 */
package com.dalvevia.guanguan.util;

/**
 * Base64 编码
 */
public final class Base64 {
	
  	private static char[] encodeTable;

    private static byte[] decodeTable;

    private static char padding;

    static {
        padding = '=';
        decodeTable = new byte[128];
        encodeTable = new char[64];

        // Every entry starts at -1, the mark for a character outside the alphabet.
        for (int index = 0; index < 128; index++)
            decodeTable[index] = -1;

        // The three code ranges fill consecutive 6-bit values 0-25, 26-51 and 52-61, the two
        // single codes below take 62 and 63, and the encode table is built as the exact inverse.
        for (int index = 90; index >= 65; index--)
            decodeTable[index] = (byte) (index - 65);

        for (int index = 122; index >= 97; index--)
            decodeTable[index] = (byte) (index - 97 + 26);

        for (int index = 57; index >= 48; index--)
            decodeTable[index] = (byte) (index - 48 + 52);

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (int index_encodeTable = 0; index_encodeTable <= 25; index_encodeTable++) {
            encodeTable[index_encodeTable] = (char) (65 + index_encodeTable);
        }

        int base = 26;
        int index = 0;
        while (base <= 51) {
            encodeTable[base] = (char) (97 + index);
            base++;
            index++;
        }

        base = 52;
        index = 0;
        while (base <= 61) {
            encodeTable[base] = (char) (48 + index);
            base++;
            index++;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
	
	/**
	 * 剥除空白编码
	 * @return 修改后的编码数组的字符数
	 */
	private static int stripWhitespace(char encoded[]) {
    	int count = 0;
        
    	if (encoded != null) {
            int i = 0;
            for (int length = encoded.length; i < length;) {
                if (!isWhitespace(encoded[i]))
                    encoded[count++] = encoded[i];
                i++;
            }

        }
        return count;
    }

	private static boolean isWhitespace(char c) {
    	return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}
	
    /**
     * Base64编码
     */
    public static String encode(byte binaryData[])
    {
        if (binaryData == null)
            return null;
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0)
            return "";
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;
        if (fewerThan24bits != 0)
            encodedData = new char[(numberTriplets + 1) * 4];
        else
            encodedData = new char[numberTriplets * 4];
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++)
        {
            byte byte1 = binaryData[dataIndex++];
            byte byte2 = binaryData[dataIndex++];
            byte byte3 = binaryData[dataIndex++];
            // val2 keeps the low 2 bits of byte1 and val1 the low 4 bits of byte2; they become the
            // high bits of the second and third output characters.
            byte val1 = (byte)(byte2 & 15);
            byte val2 = (byte)(byte1 & 3);
            // A right shift of a negative byte sign-extends, so the XOR clears the copied sign
            // bits and leaves a 0-63 index; for example byte1 = -1 gives -1 >> 2 = -1, and XOR 192
            // cast to byte gives 63, the top six bits of 0xFF.
            byte val3 = (byte1 & -128) != 0 ? (byte)(byte1 >> 2 ^ 192) : (byte)(byte1 >> 2);
            byte val4 = (byte2 & -128) != 0 ? (byte)(byte2 >> 4 ^ 240) : (byte)(byte2 >> 4);
            byte val5 = (byte3 & -128) != 0 ? (byte)(byte3 >> 6 ^ 252) : (byte)(byte3 >> 6);
            encodedData[encodedIndex++] = encodeTable[val3];
            encodedData[encodedIndex++] = encodeTable[val4 | val2 << 4];
            encodedData[encodedIndex++] = encodeTable[val5 | val1 << 2];
            // The mask alone drops the sign bits here, so no special case is needed.
            encodedData[encodedIndex++] = encodeTable[byte3 & 63];
        }

        // One leftover byte yields two characters plus two pads, and two leftover bytes yield
        // three plus one; with 4 input bytes, 32 bits give one triplet and remainder 8, so 8
        // characters end in two pads.
        if (fewerThan24bits == 8)
        {
            byte byte1 = binaryData[dataIndex];
            byte byte3 = (byte)(byte1 & 3);
            byte byte5 = (byte1 & -128) != 0 ? (byte)(byte1 >> 2 ^ 192) : (byte)(byte1 >> 2);
            encodedData[encodedIndex++] = encodeTable[byte5];
            encodedData[encodedIndex++] = encodeTable[byte3 << 4];
            encodedData[encodedIndex++] = padding;
            encodedData[encodedIndex++] = padding;
        } else
        if (fewerThan24bits == 16)
        {
            byte byte1 = binaryData[dataIndex];
            byte byte2 = binaryData[dataIndex + 1];
            byte byte4 = (byte)(byte2 & 15);
            byte byte3 = (byte)(byte1 & 3);
            byte byte5 = (byte1 & -128) != 0 ? (byte)(byte1 >> 2 ^ 192) : (byte)(byte1 >> 2);
            byte byte6 = (byte2 & -128) != 0 ? (byte)(byte2 >> 4 ^ 240) : (byte)(byte2 >> 4);
            encodedData[encodedIndex++] = encodeTable[byte5];
            encodedData[encodedIndex++] = encodeTable[byte6 | byte3 << 4];
            encodedData[encodedIndex++] = encodeTable[byte4 << 2];
            encodedData[encodedIndex++] = padding;
        }
        return new String(encodedData);
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String encoded)
    {
        if (encoded == null)
            return null;
        char characters[] = encoded.toCharArray();
        // This local named padding holds the non-whitespace count and shadows the static pad
        // character only inside this method; isPadding still reads the field.
        int padding = stripWhitespace(characters);
        // Unpadded or truncated text, for example 6 characters, is rejected here.
        if (padding % 4 != 0)
            return null;
        int numberQuadruple = (padding /= 4);
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0)
            return new byte[0];
        byte decodedData[] = null;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte d1 = 0;
        byte d2 = 0;
        byte d3 = 0;
        byte d4 = 0;
        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // Sized for full quadruples; padded endings return a shorter copy instead.
        decodedData = new byte[numberQuadruple * 3];
        // Each quadruple but the last must be four alphabet characters, so a pad in the middle
        // makes the loop return null.
        for (; i < numberQuadruple - 1; i++)
        {
            char c;
            if (isBase64Char(c = characters[dataIndex++]))
                d1 = decodeTable[c];
            else
                return null;
            if (isBase64Char(c = characters[dataIndex++]))
                d2 = decodeTable[c];
            else
                return null;
            if (isBase64Char(c = characters[dataIndex++]))
                d3 = decodeTable[c];
            else
                return null;
            if (isBase64Char(c = characters[dataIndex++]))
                d4 = decodeTable[c];
            else
                return null;
            // Each decoded value is 0-63, so the shifts regroup four 6-bit values into three
            // bytes; the byte cast drops the high bits of d3 << 6.
            b1 = (byte)(d1 << 2 | d2 >> 4);
            b2 = (byte)((d2 & 15) << 4 | 15 & d3 >> 2);
            b3 = (byte)(d3 << 6 | d4);
            decodedData[encodedIndex++] = b1;
            decodedData[encodedIndex++] = b2;
            decodedData[encodedIndex++] = b3;
        }

        // the last quadruple may end with one or two padding characters
        i = dataIndex + 1;
        char c;
        if (isBase64Char(c = characters[dataIndex]))
        {
            d1 = decodeTable[c];
        }
        else
            return null;
        if (isBase64Char(c = characters[i++]))
        {
            d2 = decodeTable[c];
        }
        else
        {
            return null;
        }
        if (isBase64Char(c = characters[i++]))
        {
            d3 = decodeTable[c];
        }
        else if (isPadding(c) && isPadding(c = characters[i]))
        {
            // Two pads mean only one byte was encoded, so the low 4 bits of d2 must be zero; for 8
            // characters ending in two pads the 6-byte buffer is cut to 4.
            if ((d2 & 15) == 0)
            {
                byte newdata[] = new byte[decodedData.length - 2];
                System.arraycopy(decodedData, 0, newdata, 0, newdata.length);
                newdata[encodedIndex++] = (byte)(d1 << 2 | d2 >> 4);
                return newdata;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
        if (isBase64Char(c = characters[i++]))
        {
            d4 = decodeTable[c];
        }
        else if (isPadding(c))
        {
            // One pad means two bytes were encoded, so the low 2 bits of d3 must be zero and the
            // result is one byte shorter than the buffer.
            if ((d3 & 3) == 0)
            {
                byte newdata[] = new byte[decodedData.length - 1];
                System.arraycopy(decodedData, 0, newdata, 0, newdata.length);
                newdata[encodedIndex++] = (byte)(d1 << 2 | d2 >> 4);
                newdata[encodedIndex++] = (byte)((d2 & 15) << 4 | 15 & d3 >> 2);
                return newdata;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
        // No padding: the last quadruple fills the final three slots and the full buffer is
        // returned.
        b1 = (byte)(d1 << 2 | d2 >> 4);
        b2 = (byte)((d2 & 15) << 4 | 15 & d3 >> 2);
        b3 = (byte)(d3 << 6 | d4);
        decodedData[encodedIndex++] = b1;
        decodedData[encodedIndex++] = b2;
        decodedData[encodedIndex++] = b3;
        return decodedData;
    }

    private static boolean isBase64Char(char c)
    {
        // The range test comes first, so characters of 128 or more never index past the 128-entry
        // table.
        return c < 128 && decodeTable[c] != -1;
    }

    private static boolean isPadding(char c)
    {
        return c == padding;
    }
 
}
