/*
 * Describes one chart data request: the web context, target IDs, a time window, attribute or
 * series IDs, an Operator naming the kind of query, and top-talker options. IPerformance.getData
 * takes a list of these and answers with APMDataResult objects, which also hold an index and a
 * title.
 */
package com.obviro.nvsi.performance;

import java.util.Date;
import com.obviro.nvsi.inventory.context.IWebContext;
import java.util.List;
import java.io.Serializable;

public class APMDataParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Held by reference. Because the field is not transient, serializing this object fails with
     * NotSerializableException unless the IWebContext behind it is serializable too.
     */
    private IWebContext localWebContext;

    private List<String> targetIDs;

    private Date start;

    private Date end;

    private String title;

    /**
     * Reads 0 until set, and nothing here keeps it unique across the requests in one batch.
     */
    private int index;

    /**
     * Null until set, since no default Operator is chosen here.
     */
    private Operator operator;

    private int aggregate;

    private List<String> attrIDs;

    private List<String> seriesIDs;

    /**
     * forceOverall, top and topTalkerCount default to false, false and 0. The class does not tie
     * topTalkerCount to top or to the TopTalker operator.
     */
    private boolean forceOverall;

    private boolean top;

    private int topTalkerCount;

    public IWebContext getLocalWebContext() {
        return localWebContext;
    }

    public void setLocalWebContext(IWebContext localWebContext) {
        this.localWebContext = localWebContext;
    }

    public List<String> getTargetIDs() {
        return targetIDs;
    }

    public void setTargetIDs(List<String> targetIDs) {
        this.targetIDs = targetIDs;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public int getAggregate() {
        return aggregate;
    }

    public void setAggregate(int aggregate) {
        this.aggregate = aggregate;
    }

    public List<String> getAttrIDs() {
        return attrIDs;
    }

    public void setAttrIDs(List<String> attrIDs) {
        this.attrIDs = attrIDs;
    }

    public List<String> getSeriesIDs() {
        return seriesIDs;
    }

    public void setSeriesIDs(List<String> seriesIDs) {
        this.seriesIDs = seriesIDs;
    }

    public boolean isForceOverall() {
        return forceOverall;
    }

    public void setForceOverall(boolean forceOverall) {
        this.forceOverall = forceOverall;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getTopTalkerCount() {
        return topTalkerCount;
    }

    public void setTopTalkerCount(int topTalkerCount) {
        this.topTalkerCount = topTalkerCount;
    }

    /** What a chart asks for. */
    public enum Operator {
        /**
         * Java serializes enum constants by name, so renaming a constant breaks reading older
         * serialized data, while reordering the constants does not.
         */
        ByAttr, ByEquip, Composite, TopTalker, TopChildren, Table
    }
}
