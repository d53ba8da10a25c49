/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". What an encoder needs to know of the bean it writes: its type.
 */
package com.pelterel.fd.codec.bean.tlv.encode;

public class TLVEncodeContext {

    public interface Factory {
        TLVEncodeContext createEncodeContext(Class<?> valueType, TLVEncodeContext parent);
    }

    private final Class<?> valueType;

    public TLVEncodeContext(Class<?> valueType) {
        this.valueType = valueType;
    }

    public Class<?> getValueType() {
        return valueType;
    }
}
