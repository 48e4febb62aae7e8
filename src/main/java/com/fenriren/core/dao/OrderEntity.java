/*
 * The test passes one as params to selectByPage with findOrdered and gets titles back in the
 * requested order.
 */
package com.fenriren.core.dao;

/**
 * 带排序的查询参数，映射器语句以 ${orderString} 读取
 */
public class OrderEntity {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
