/*
 * Generic insert, update, select and delete by id for any BaseEntity subclass. MyBatis gets each
 * SQL string from the MapperProvider method of the same name through ProviderMethodResolver.
 */
package com.fenriren.core.mapper;

import com.fenriren.core.dao.BaseEntity;

import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 通用映射器，SQL由MapperProvider按实体类生成
 */
public interface Mapper {

    /**
     * Returns a column-to-value Map, so one method serves every class.
     */
    @SelectProvider(MapperProvider.class)
    Map<String, Object> selectByPrimaryKey(@Param("entityClass") Class<?> entityClass, @Param("id") String id);

    /**
     * The entity is the parameter, so each #{property} reads its getter.
     */
    @InsertProvider(MapperProvider.class)
    void insert(BaseEntity entity);

    @UpdateProvider(MapperProvider.class)
    void updateByPrimaryKey(BaseEntity entity);

    @DeleteProvider(MapperProvider.class)
    void deleteByPrimaryKey(@Param("entityClass") Class<?> entityClass, @Param("id") String id);
}
