// Stand-in for the host platform: the parameters of a traffic business object query.
package com.obviro.netflow.persistence;

import com.obviro.netflow.business.TABusinessBase;
import com.obviro.netflow.business.TAContext;

import java.util.List;

public class TABusinessObjectGetParamSet {

    private TAContext context;

    private Class<?> type;

    private String _OW_RuleName;

    private List<TABusinessBase> objectList;

    public TAContext getContext() {
        return context;
    }

    public void setContext(TAContext context) {
        this.context = context;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public String get_OW_RuleName() {
        return _OW_RuleName;
    }

    public void set_OW_RuleName(String name) {
        this._OW_RuleName = name;
    }

    public List<TABusinessBase> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<TABusinessBase> objectList) {
        this.objectList = objectList;
    }
}
