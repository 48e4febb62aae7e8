/*
 * Builds SQL text on each call from the entity class by bean introspection. Each public method
 * shares a Mapper method's name, which is how ProviderMethodResolver matches them. Each takes
 * entityClass by the same @Param name, or takes the entity itself. Only the class name and
 * property names enter the text; values stay #{...} placeholders that MyBatis binds.
 */
package com.fenriren.core.mapper;

import com.fenriren.core.dao.BaseEntity;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.builder.annotation.ProviderMethodResolver;

/**
 * 为Mapper生成SQL：表名为实体类的简单类名，列为有getter和setter的属性，列名即属性名
 */
public class MapperProvider implements ProviderMethodResolver {

    /**
     * For Article this selects hits, id and title, each aliased to itself, FROM Article WHERE id =
     * #{id}.
     */
    public String selectByPrimaryKey(@Param("entityClass") Class<?> entityClass) {
        // 别名加引号，结果Map的键即属性名
        return "SELECT " + columns(entityClass, p -> p + " AS \"" + p + "\"") + " FROM "
                + entityClass.getSimpleName() + " WHERE id = #{id}";
    }

    /**
     * Both lists come from the same class, so the Nth column lines up with the Nth placeholder.
     */
    public String insert(BaseEntity entity) {
        return "INSERT INTO " + entity.getClass().getSimpleName() + " (" + columns(entity.getClass(), p -> p)
                + ") VALUES (" + columns(entity.getClass(), p -> "#{" + p + "}") + ")";
    }

    public String updateByPrimaryKey(BaseEntity entity) {
        return "UPDATE " + entity.getClass().getSimpleName() + " SET "
                + columns(entity.getClass(), p -> p + " = #{" + p + "}") + " WHERE id = #{id}";
    }

    public String deleteByPrimaryKey(@Param("entityClass") Class<?> entityClass) {
        return "DELETE FROM " + entityClass.getSimpleName() + " WHERE id = #{id}";
    }

    // 每个有getter和setter的属性按format写出，以逗号相连
    private String columns(Class<?> entityClass, Function<String, String> format) {
        List<String> properties = new ArrayList<>();
        try {
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(entityClass).getPropertyDescriptors()) {
                // Requiring both a getter and a setter keeps id from BaseEntity but drops class,
                // whose getClass has no setter.
                if (descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null) {
                    properties.add(descriptor.getName());
                }
            }
        } catch (IntrospectionException ex) {
            // Unchecked, so the provider methods need not declare IntrospectionException.
            throw new IllegalArgumentException(ex);
        }
        return properties.stream().map(format).collect(Collectors.joining(", "));
    }
}
