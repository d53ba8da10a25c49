/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". Writes a bean as tag-length-value records, one for each field that is not null:
 * a 4-byte tag (the field's place in TLVFields), a 4-byte length, then the value. Numbers are
 * big-endian, strings UTF-8, a nested bean is its own records, and a list is its elements, each
 * behind a 4-byte length.
 */
package com.pelterel.fd.codec.bean.tlv.encode.encoders;

import com.pelterel.fd.codec.bean.tlv.TLVFields;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.util.ByteUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BeanTLVEncoder {

    public TLVEncodeContext.Factory getEncodeContextFactory() {
        return (valueType, parent) -> new TLVEncodeContext();
    }

    public List<byte[]> encode(Object bean, TLVEncodeContext context) {
        List<byte[]> parts = new ArrayList<byte[]>();
        List<Field> fields = TLVFields.of(bean.getClass());
        try {
            for (int tag = 0; tag < fields.size(); tag++) {
                Object value = fields.get(tag).get(bean);
                if (value != null) {
                    byte[] bytes = encodeValue(value);
                    parts.add(ByteBuffer.allocate(8).putInt(tag).putInt(bytes.length).array());
                    parts.add(bytes);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return parts;
    }

    private byte[] encodeValue(Object value) {
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof Integer) {
            return ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof Long) {
            return ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof Short) {
            return ByteBuffer.allocate(2).putShort((Short) value).array();
        } else if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        } else if (value instanceof Boolean) {
            return new byte[]{(byte) ((Boolean) value ? 1 : 0)};
        } else if (value instanceof Double) {
            return ByteBuffer.allocate(8).putDouble((Double) value).array();
        } else if (value instanceof byte[]) {
            return (byte[]) value;
        } else if (value instanceof List) {
            List<byte[]> parts = new ArrayList<byte[]>();
            for (Object element : (List<?>) value) {
                if (element != null) {
                    byte[] bytes = encodeValue(element);
                    parts.add(ByteBuffer.allocate(4).putInt(bytes.length).array());
                    parts.add(bytes);
                }
            }
            return ByteUtils.union(parts);
        }
        return ByteUtils.union(encode(value, new TLVEncodeContext()));
    }
}
