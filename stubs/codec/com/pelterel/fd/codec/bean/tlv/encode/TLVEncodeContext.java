/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". The encoder writes a bean from its own class, so its context holds nothing.
 */
package com.pelterel.fd.codec.bean.tlv.encode;

public class TLVEncodeContext {

    public interface Factory {
        TLVEncodeContext createEncodeContext(Class<?> valueType, TLVEncodeContext parent);
    }
}
