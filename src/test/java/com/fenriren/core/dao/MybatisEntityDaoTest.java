/*
 * Checks a Spring-wired EntityDao against an embedded database, using the Article entity and
 * statements named in strings. It covers save choosing insert or update, delete by id, reads and
 * changes through named statements, and paging with order maps. Each test saves its own rows
 * through the save helper and reads them back through the DAO, asserting on titles or counts.
 */
package com.fenriren.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenriren.core.example.Article;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class MybatisEntityDaoTest {

    private ClassPathXmlApplicationContext context;
    private EntityDao entityDao;

    // A context a test, so each gets a fresh embedded database.
    @BeforeEach
    void startContext() {
        context = new ClassPathXmlApplicationContext("example-context.xml");
        entityDao = context.getBean(EntityDao.class);
    }

    @AfterEach
    void closeContext() {
        // Releases the context and its beans before the next test builds a new one.
        context.close();
    }

    /**
     * Leaves id unset, so save takes its insert path and writes the new id back into the returned
     * article.
     */
    private Article save(String title) {
        Article article = new Article();
        article.setTitle(title);
        entityDao.save(article);
        return article;
    }

    private static List<String> titles(List<Article> articles) {
        return articles.stream().map(Article::getTitle).toList();
    }

    @Test
    void saveInsertsBlankIdWithNewKeyAndUpdatesSetId() {
        Article article = new Article();
        // A blank id, not just a null one, counts as new: after save it holds a generated key.
        article.setId(" ");
        article.setTitle("a");
        entityDao.save(article);
        assertFalse(article.getId().isBlank());

        article.setTitle("b");
        entityDao.save(article);
        Article read = entityDao.selectById(Article.class, article.getId());
        assertEquals("b", read.getTitle());
        // One row, not two: the second save updated the row rather than inserting another.
        assertEquals(1, entityDao.selectForInt(Article.class, null, "count"));
    }

    @Test
    void deleteByIdRemovesOnlyThatRow() {
        Article kept = save("a");
        Article deleted = save("b");
        entityDao.deleteById(Article.class, deleted.getId());
        // selectById yields null for an absent id rather than throwing.
        assertNull(entityDao.selectById(Article.class, deleted.getId()));
        assertNotNull(entityDao.selectById(Article.class, kept.getId()));
    }

    @Test
    void readsThroughNamedStatements() {
        save("a");
        save("b");
        Map<String, Object> byTitle = Map.of("title", "a");
        assertEquals("a", entityDao.selectOne(Article.class, byTitle, "find").getTitle());
        // The map from findMap is keyed TITLE in upper case, not by property name.
        assertEquals("a", entityDao.selectMap(Article.class, byTitle, "findMap").get("TITLE"));
        assertEquals(2, entityDao.select(Article.class, null, "find").size());
        assertEquals(2, entityDao.selectListMap(Article.class, null, "findMap").size());
        assertEquals(2, entityDao.selectForInt(Article.class, null, "count"));
        // A null statement name still reads both rows.
        assertEquals(2, entityDao.select(Article.class, null, null).size());
    }

    @Test
    void changesRowsThroughNamedStatements() {
        Article article = save("a");
        save("b");
        // The row titled a goes from the default hits of 0 to 5.
        entityDao.updateByStatment(Article.class, Map.of("title", "a", "hits", 5), "addHits");
        assertEquals(5, entityDao.selectById(Article.class, article.getId()).getHits());
        entityDao.delete(Article.class, Map.of("title", "b"), "deleteByTitle");
        assertEquals(List.of("a"), titles(entityDao.select(Article.class, null, "find")));
    }

    @Test
    void pagesWithCheckedOrders() {
        // Saved out of order, so the order map and not insertion order decides the page.
        save("b");
        save("c");
        save("a");
        Map<String, String> orders = new LinkedHashMap<>();
        orders.put("title", "DESC");
        // Dropped: a key that fails the pattern, and a direction other than asc or desc.
        orders.put("hits; DROP TABLE Article", "asc");
        orders.put("hits", "sideways");
        // title desc gives c, b, a; start 1 with size 1 leaves b.
        assertEquals(List.of("b"), titles(entityDao.selectByPage(Article.class, new HashMap<>(), "find", 1, 1, orders)));

        // With OrderEntity params, findOrdered applies title asc, and the first two rows give a,
        // b.
        assertEquals(List.of("a", "b"),
                titles(entityDao.selectByPage(Article.class, new OrderEntity(), "findOrdered", 0, 2, Map.of("title", "asc"))));

        PageRequestInfo pageRequestInfo = new PageRequestInfo();
        pageRequestInfo.setStart(1);
        pageRequestInfo.setCount(2);
        pageRequestInfo.setSortMap(Map.of("title", "desc"));
        // Start 1 and count 2 over c, b, a gives b, a.
        assertEquals(List.of("b", "a"), titles(entityDao.selectByPage(Article.class, null, "find", pageRequestInfo)));

        List<Map<String, Object>> maps = entityDao.selectMapByPage(Article.class, null, "findMap", 0, 3, Map.of("title", "desc"));
        // Map pages keep the same order: all three rows, title desc.
        assertEquals(List.of("c", "b", "a"), maps.stream().map(map -> map.get("TITLE")).toList());
    }
}
