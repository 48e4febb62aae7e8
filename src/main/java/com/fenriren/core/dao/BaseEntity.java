/*
 * Superclass giving every entity its String id, the key in MapperProvider's WHERE id clauses.
 */
package com.fenriren.core.dao;

/**
 * 实体基类，主键为字符串id
 */
public class BaseEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
