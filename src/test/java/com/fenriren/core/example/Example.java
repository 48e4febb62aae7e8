/*
 * Runs the DAO outside the tests. Each command-line argument is saved as an article and read back
 * by its new id. Then up to 100 rows of find are printed, with title asc requested.
 */
package com.fenriren.core.example;

import com.fenriren.core.dao.EntityDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：保存每个参数为文章，按id读回，再按标题打印一页
 */
public class Example {

    public static void main(String[] args) {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml")) {
            EntityDao entityDao = context.getBean(EntityDao.class);
            for (String title : args) {
                Article article = new Article();
                article.setTitle(title);
                entityDao.save(article);
                // save has already written the generated id into article, so it can be used here.
                Article saved = entityDao.selectById(Article.class, article.getId());
                System.out.println(saved.getId() + " " + saved.getTitle());
            }
            Map<String, String> orders = new HashMap<>();
            orders.put("title", "asc");
            for (Article article : entityDao.selectByPage(Article.class, null, "find", 0, 100, orders)) {
                System.out.println(article.getTitle());
            }
        }
    }
}
