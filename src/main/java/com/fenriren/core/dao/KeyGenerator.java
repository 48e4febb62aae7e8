/*
 * One-method source of string primary keys; GUIDKeyGenerator returns random UUIDs.
 */
package com.fenriren.core.dao;

/**
 * 主键生成器
 */
public interface KeyGenerator {

    String getNextKeyId();
}
