/*
 * Stand-in for the maker's TLV codec library (not served by any registry). See README.md,
 * "Stand-ins". The fields of a bean in tag order: every instance field of the class and its
 * superclasses, sorted by name, so that both ends of a connection number them alike.
 */
package com.pelterel.fd.codec.bean.tlv;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TLVFields {

    public static List<Field> of(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }
}
