/*
 * Fills a new instance of type, made through its no-argument constructor, from a map keyed by
 * property name.
 */
package com.fenriren.core.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;

public class BeanToMapUtil {

    /**
     * 将Map转换为type类型的对象，键与属性名相同的值写入该属性
     */
    public static Object convertMap(Class<?> type, Map<?, ?> map)
            throws IntrospectionException, ReflectiveOperationException {
        Object obj = type.getDeclaredConstructor().newInstance();
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
            String propertyName = descriptor.getName();
            // Keys must match names exactly, so TITLE would not fill title; properties without a
            // key keep their defaults.
            if (map.containsKey(propertyName) && descriptor.getWriteMethod() != null) {
                // Values are not converted; null for a primitive such as int hits makes invoke
                // throw IllegalArgumentException.
                descriptor.getWriteMethod().invoke(obj, map.get(propertyName));
            }
        }
        return obj;
    }
}
