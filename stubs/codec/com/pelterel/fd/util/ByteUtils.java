/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins".
 */
package com.pelterel.fd.util;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ByteUtils {

    /** Joins the parts, in order, into one array. */
    public static byte[] union(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
