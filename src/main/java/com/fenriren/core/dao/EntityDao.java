/*
 * Reads and writes entities by class, either by id or through a statement named by string, such as
 * find or count in the test. Results come back as entities, column-to-value maps or an int. Paged
 * reads take a start, a size and a field-to-direction order map, or the same three in a
 * PageRequestInfo.
 */
package com.fenriren.core.dao;

import java.util.List;
import java.util.Map;

/**
 * 实体数据访问接口
 */
public interface EntityDao {

    <T> T selectById(Class<T> entityClass, String id);

    <T> T selectOne(Class<T> entityClass, Object params, String statement);

    Map<String, Object> selectMap(Class<?> entityClass, Object params, String statement);

    /**
     * The test shows that a blank id inserts, with a new key written back into the entity, while a
     * set id updates.
     */
    void save(BaseEntity entity);

    <T> void deleteById(Class<T> entityClass, String id);

    <T> void delete(Class<T> entityClass, Object params, String statement);

    <T> void updateByStatment(Class<T> entityClass, Object params, String statment);

    <T> List<T> select(Class<T> entityClass, Object params, String statement);

    List<Map<String, Object>> selectListMap(Class<?> entityClass, Object params, String statement);

    <T> int selectForInt(Class<T> entityClass, Object params, String statement);

    <T> List<T> selectByPage(Class<T> entityClass, Object params, String statement, int startIndex, int pageSize, Map<String, String> orders);

    <T> List<T> selectByPage(Class<T> entityClass, Object params, String statement, PageRequestInfo pageRequestInfo);

    List<Map<String, Object>> selectMapByPage(Class<?> entityClass, Object params, String statement, int startIndex, int pageSize, Map<String, String> orders);
}
