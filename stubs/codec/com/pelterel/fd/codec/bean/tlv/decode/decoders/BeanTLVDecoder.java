/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". Reads what BeanTLVEncoder writes back into a new bean of the context's type; a
 * tag that the type does not have is passed over.
 */
package com.pelterel.fd.codec.bean.tlv.decode.decoders;

import com.pelterel.fd.codec.bean.tlv.TLVFields;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeanTLVDecoder {

    public TLVDecodeContext.Factory getDecodeContextFactory() {
        return (valueType, parent) -> new TLVDecodeContext(valueType);
    }

    public Object decode(int length, byte[] bytes, TLVDecodeContext context) throws ReflectiveOperationException {
        return decodeBean(context.getValueType(), ByteBuffer.wrap(bytes, 0, length));
    }

    private Object decodeBean(Class<?> type, ByteBuffer in) throws ReflectiveOperationException {
        Object bean = type.getDeclaredConstructor().newInstance();
        List<Field> fields = TLVFields.of(type);
        while (in.hasRemaining()) {
            int tag = in.getInt();
            ByteBuffer value = slice(in, in.getInt());
            if (tag >= 0 && tag < fields.size()) {
                Field field = fields.get(tag);
                field.set(bean, decodeValue(field.getType(), field.getGenericType(), value));
            }
        }
        return bean;
    }

    private Object decodeValue(Class<?> type, Type genericType, ByteBuffer in) throws ReflectiveOperationException {
        if (type == String.class) {
            return new String(in.array(), in.arrayOffset() + in.position(), in.remaining(), StandardCharsets.UTF_8);
        } else if (type == Integer.class || type == int.class) {
            return in.getInt();
        } else if (type == Long.class || type == long.class) {
            return in.getLong();
        } else if (type == Short.class || type == short.class) {
            return in.getShort();
        } else if (type == Byte.class || type == byte.class) {
            return in.get();
        } else if (type == Boolean.class || type == boolean.class) {
            return in.get() != 0;
        } else if (type == Double.class || type == double.class) {
            return in.getDouble();
        } else if (type == byte[].class) {
            return Arrays.copyOfRange(in.array(), in.arrayOffset() + in.position(), in.arrayOffset() + in.limit());
        } else if (List.class.isAssignableFrom(type)) {
            Type elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            while (in.hasRemaining()) {
                list.add(decodeValue((Class<?>) elementType, elementType, slice(in, in.getInt())));
            }
            return list;
        }
        return decodeBean(type, in);
    }

    /** The next length bytes of in, as a buffer of their own; in moves past them. */
    private static ByteBuffer slice(ByteBuffer in, int length) {
        ByteBuffer value = in.slice();
        value.limit(length);
        in.position(in.position() + length);
        return value;
    }
}
