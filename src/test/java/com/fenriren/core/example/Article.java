/*
 * Sample entity whose getter and setter pairs, title and hits plus the inherited id, are what
 * MapperProvider turns into columns of table Article.
 */
package com.fenriren.core.example;

import com.fenriren.core.dao.BaseEntity;

/**
 * 示例实体，表Article
 */
public class Article extends BaseEntity {

    private String title;
    private int hits;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }
}
