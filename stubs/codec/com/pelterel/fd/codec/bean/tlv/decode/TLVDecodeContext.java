/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". What a decoder needs to know of the bean it reads: its type.
 */
package com.pelterel.fd.codec.bean.tlv.decode;

public class TLVDecodeContext {

    public interface Factory {
        TLVDecodeContext createDecodeContext(Class<?> valueType, TLVDecodeContext parent);
    }

    private final Class<?> valueType;

    public TLVDecodeContext(Class<?> valueType) {
        this.valueType = valueType;
    }

    public Class<?> getValueType() {
        return valueType;
    }
}
