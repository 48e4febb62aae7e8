/*
 * Holds one page request as a single argument to the PageRequestInfo overload of
 * EntityDao.selectByPage.
 */
package com.fenriren.core.dao;

import java.util.Map;

/**
 * 分页请求：start为跳过的行数，count为最多返回的行数，sortMap为排序字段
 */
public class PageRequestInfo {

    private int start;
    private int count;
    /**
     * Maps a sort field to its direction, as the orders map of the other selectByPage does.
     */
    private Map<String, String> sortMap;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, String> getSortMap() {
        return sortMap;
    }

    public void setSortMap(Map<String, String> sortMap) {
        this.sortMap = sortMap;
    }
}
