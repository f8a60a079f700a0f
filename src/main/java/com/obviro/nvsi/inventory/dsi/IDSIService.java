/*
 * Read and delete contract for entities, looked up by type, by filter or by id lists, with a
 * maxEntities cap on the bulk queries. Results come back as ReturnParams, bean entities, summaries
 * keyed by id, or attribute descriptions. The interface also carries one shared date format for
 * entity attribute text and the keys of criteria that are filled in at query time. The
 * implementing class is named by string in @Service.
 */
package com.obviro.nvsi.inventory.dsi;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.filter.Filter;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.dsi.DSIServiceImpl")
public interface IDSIService {

    /** How dates are written as text in entity attributes. */
    DateFormat DATE_STANDARD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String source, ParsePosition pos) {
            return super.parse(source, pos);
        }
    };

    /** Keys of the criteria whose values the service fills in when a query runs. */
    enum DynamicCriteriaKeys {
        TOP_PROBLEM_NODES
    }

    Map<String, BeanSummary> getSummaries(List<String> entityIds);

    /**
     * maxEntities caps how many entities come back; the same limit parameter appears on the other
     * bulk reads.
     */
    ReturnParams getEntitiesFromType(int maxEntities, String entityType);

    List<BeanEntity> getByTypeWithAttributes(int maxEntities, String entityType, List<String> attributes);

    ReturnParams getEntitiesFromFilter(int maxEntities, Filter filter);

    ReturnParams get(int maxEntities, List<String> attributes, Filter filter);

    /**
     * Takes the attribute names to load along with the ids; getEntityByID is the single-id form
     * returning one BeanEntity.
     */
    ReturnParams getEntitiesByID(String entityType, List<String> attributes, List<String> entityIds);

    BeanEntity getEntityByID(String entityType, List<String> attributes, String entityID);

    List<AttributeInfo> getEntityAttributes(String entityType);

    ReturnParams saveBeanEntity(BeanEntity entity);

    ReturnParams getBeanObjForEdit(String entityType, String entityid);

    ReturnParams deleteEntities(String entityType, List<String> entityIds);
}
