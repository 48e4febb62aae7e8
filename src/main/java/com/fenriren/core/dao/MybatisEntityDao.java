/*
 * Provides entity data access over MyBatis. Primary-key reads, inserts, updates and deletes go
 * through the injected Mapper. Named-statement queries go to the SqlSessionTemplate, using an id
 * built from the entity's canonical class name plus the statement name. Paging queries first add
 * an ORDER BY fragment to the parameter object, built only from matching column names and asc/desc
 * directions, and then limit rows with RowBounds. The sqlSession field is only set through
 * setSqlSession, so it must be injected before any statement-based method runs.
 */
package com.fenriren.core.dao;

import com.fenriren.core.mapper.Mapper;
import com.fenriren.core.utils.BeanToMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MybatisEntityDao implements EntityDao {

    private static final Logger logger = LoggerFactory.getLogger(MybatisEntityDao.class);
    /**
     * Not autowired, unlike mapper. Every method that builds a statement id dereferences it, so it
     * must be set first.
     */
    private SqlSessionTemplate sqlSession;
    private static final KeyGenerator keyGenerator = new GUIDKeyGenerator();
    /**
     * Matches letters, digits and underscores, optionally dotted, such as "t.create_time". Sort
     * keys that fail to match are dropped before they reach the order string.
     */
    private static final Pattern ORDER_COLUMN_PATTERN = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");

    @Autowired
    private Mapper mapper;

    @Override
    public <T> T selectById(Class<T> entityClass, String id) {
        // The row comes back as a column map and is converted into a new instance of entityClass.
        Map map = mapper.selectByPrimaryKey(entityClass, id);
        // Returns null when no row is found. A failed conversion is logged through
        // java.util.logging, not the class logger, and rethrown.
        if (map != null) {
            try {
                return (T) BeanToMapUtil.convertMap(entityClass, map);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MybatisEntityDao.class.getName()).log(Level.SEVERE, null, ex);
                throw new IllegalStateException(ex);
            }
        } else {
            return null;
        }

    }

    @Override
    public <T> T selectOne(Class<T> entityClass, Object params, String statement) {
        // MyBatis selectOne returns null when no row matches and throws when more than one row
        // matches.
        String mappedStatement = getStatement(entityClass, null, statement);
        return getSqlSession().selectOne(mappedStatement, params);
    }

    @Override
    public Map<String, Object> selectMap(Class<?> entityClass, Object params, String statement) {
        String mappedStatement = getStatement(entityClass, null, statement);
        return sqlSession.selectOne(mappedStatement, params);
    }

    @Override
    public void save(BaseEntity entity) {
        // A non-blank id means the row exists and is updated. A null, empty or whitespace-only id
        // triggers key generation and an insert, and the new id stays on the caller's entity.
        String id = entity.getId();
        if (StringUtils.isNotBlank(id)) {
            mapper.updateByPrimaryKey(entity);
        } else {
            // 手动生成主键
            entity.setId(keyGenerator.getNextKeyId());
            mapper.insert(entity);
        }
    }

    @Override
    public <T> void deleteById(Class<T> entityClass, String id) {
        mapper.deleteByPrimaryKey(entityClass, id);
    }

    @Override
    public <T> void delete(Class<T> entityClass, Object params, String statement) {
        String mappedStatement = getStatement(entityClass, null, statement);
        sqlSession.delete(mappedStatement, params);
    }

    /**
     * 通过sql语句更新数据
     *
     * @param <T>
     * @param entityClass
     * @param params
     * @param statment
     */
    @Override
    public <T> void updateByStatment(Class<T> entityClass, Object params, String statment) {
        String statement = getStatement(entityClass, null, statment);
        sqlSession.update(statement, params);
    }

    @Override
    public <T> List<T> select(Class<T> entityClass, Object params, String statement) {
        String mappedStatement = getStatement(entityClass, null, statement);
        return sqlSession.selectList(mappedStatement, params);
    }

    @Override
    public List<Map<String, Object>> selectListMap(Class<?> entityClass, Object params, String statement) {
        String mappedStatement = getStatement(entityClass, null, statement);
        // Each row is cast to a map when it is copied, so a statement that returns entity objects
        // fails with ClassCastException. A null list yields an empty list.
        List rows = sqlSession.selectList(mappedStatement, params);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (rows != null) {
            for (Object obj : rows) {
                Map<String, Object> row = (Map<String, Object>) obj;
                list.add(row);
            }
        }
        return list;
    }

    @Override
    public <T> int selectForInt(Class<T> entityClass, Object params, String statement) {
        int returnInt = 0;
        String mappedStatement = getStatement(entityClass, null, statement);
        // The cast unboxes through Integer, so the statement must return an Integer. A null
        // result, such as no row, leaves the value at 0.
        Object intObj = sqlSession.selectOne(mappedStatement, params);
        if (intObj != null) {
            returnInt = (int) intObj;
        }
        return returnInt;
    }

    /**
     * 分页参数，例如：Map<String,String> sortMap = new HashMap<String,String>();
     * sortMap.put("id","desc"); sortMap.put("name","asc");
     * 最后sql的orderString为：id desc,name asc
     *
     * @param <T>
     * @param entityClass
     * @param params
     * @param statement
     * @param startIndex
     * @param pageSize
     * @param orders
     * @return
     */
    @Override
    public <T> List<T> selectByPage(Class<T> entityClass, Object params, String statement, int startIndex, int pageSize, Map<String, String> orders) {
        String mappedStatement = getStatement(entityClass, null, statement);
        // Pairs come out in the map's iteration order, so a LinkedHashMap is needed to fix sort
        // priority. For example, {"id":"desc","name":" ASC "} gives "id desc,name ASC".
        String orderString = getOrderString(orders);
        if (params == null) {
            // A null params is replaced by an empty map so the order string still has somewhere to
            // go.
            params = new HashMap<>();
        }
        if (params instanceof Map) {
            // The key is only added when there is an order string, so the mapped SQL must cope
            // with gridOrderString being absent. An OrderEntity, by contrast, always receives the
            // string, even when it is empty. Any other parameter type ignores the ordering.
            if (StringUtils.isNoneBlank(orderString)) {
                ((Map<String, Object>) params).put("gridOrderString", orderString);
            }
        } else if (params instanceof OrderEntity) {
            OrderEntity orderParams = (OrderEntity) params;
            orderParams.setOrderString(orderString);
        }
        // RowBounds skips startIndex rows and returns at most pageSize of the remaining ones.
        return sqlSession.selectList(mappedStatement, params, new RowBounds(startIndex, pageSize));
    }

    @Override
    public <T> List<T> selectByPage(Class<T> entityClass, Object params, String statement, PageRequestInfo pageRequestInfo) {
        // pageRequestInfo must not be null. Its start, count and sort map feed the positional
        // overload.
        return selectByPage(entityClass, params, statement, pageRequestInfo.getStart(), pageRequestInfo.getCount(), pageRequestInfo.getSortMap());
    }

    @Override
    public List<Map<String, Object>> selectMapByPage(Class<?> entityClass, Object params, String statement, int startIndex, int pageSize, Map<String, String> orders) {
        // Reuses the paging query, then applies the same per-row map cast as selectListMap.
        List rows = selectByPage(entityClass, params, statement, startIndex, pageSize, orders);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (rows != null) {
            for (Object obj : rows) {
                Map<String, Object> row = (Map<String, Object>) obj;
                list.add(row);
            }
        }
        return list;
    }

    /**
     * 将分页Map中的排序属性字段转换为分页SQL中的order by字符串
     *
     * @param orders 分页map
     * @return 直接拼到分页SQL order by 后的字符串
     */
    private String getOrderString(Map<String, String> orders) {
        // Stays empty when orders is null or when no entry passes the checks.
        String ordersString = "";
        if (orders != null) {
            List<String> orderList = new ArrayList<>();
            for (String key : orders.keySet()) {
                String value = orders.get(key);
                // An entry is kept only when its value is non-blank, its trimmed key matches the
                // column pattern and its trimmed value is asc or desc in any case. The direction
                // keeps the caller's letter case.
                if (StringUtils.isNotBlank(value) && key != null
                        && ORDER_COLUMN_PATTERN.matcher(key.trim()).matches()) {
                    String direction = value.trim();
                    if ("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction)) {
                        orderList.add(key.trim() + " " + direction);
                    }
                }
            }
            // Entries are joined with a bare comma and no space.
            ordersString = StringUtils.join(orderList, ",");
        }

        return ordersString;
    }

    //获取当前SQL映射器文件执行句柄
    private String getStatement(Class<?> persistentObjectClass, String prefix, String statement) {

        // With a blank statement the id falls back to the simple class name. Because every caller
        // passes a null prefix, which becomes "", class pkg.User resolves to "pkg.User.User".
        if (StringUtils.isBlank(statement)) {
            String className = persistentObjectClass.getSimpleName();
            statement = persistentObjectClass.getCanonicalName() + "." + StringUtils.defaultString(prefix) + className;
        } else {
            // A given name is appended directly, so "findAll" on pkg.User becomes
            // "pkg.User.findAll".
            statement = persistentObjectClass.getCanonicalName() + "." + statement;
        }

        logger.debug("SQL映射器文件执行句柄 = " + statement);

        return statement;
    }

    public SqlSessionTemplate getSqlSession() {
        return sqlSession;
    }

    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }

    public Mapper getMapper() {
        return mapper;
    }

    public void setMapper(Mapper mapper) {
        this.mapper = mapper;
    }

}
