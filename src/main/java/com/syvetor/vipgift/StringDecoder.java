/*
 * decode turns data into a String with the platform's default charset.
 */
package com.syvetor.vipgift;

/**
 * The code's strings stay hidden: nothing is decoded, the data is returned as it stands.
 */
public class StringDecoder {

    public static String decode(byte[] data, byte[] key) {
        return new String(data);
    }
}
