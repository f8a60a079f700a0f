// Stand-in for the host platform: the rule that imports an export of the objects of a class (the
// parameter set's importerClassName): it stores each object as a new one. Input that is not such
// an export sets the error message and stores nothing. The stand-in's other import rules read
// their input the same way.
package com.obviro.redcell.inventory.base;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSoapFactory;

import java.util.Collection;
import java.util.UUID;

public class GenericImportRule extends AbstractRule<GenericImportRuleParamSet> {
    private static final long serialVersionUID = 1L;

    public GenericImportRule() {
        super(GenericImportRuleParamSet.class);
    }

    @Override
    public void runRule(GenericImportRuleParamSet params) {
        try {
            fromXML(params.getInputFileData(), Class.forName(String.valueOf(params.getImporterClassName())));
        } catch (ClassNotFoundException e) {
            params.setErrorMessage("No class " + params.getImporterClassName() + " to import");
        } catch (IllegalArgumentException e) {
            params.setErrorMessage(e.getMessage());
        }
    }

    /**
     * Stores each object of an export (GenericExportRule.toXML, or the templates of event
     * processing rules) as a new one, once all of them are stored objects of the class.
     * IllegalArgumentException when the input is no such export.
     */
    public static void fromXML(String xml, Class<?> type) {
        Object read;
        try {
            read = OWSoapFactory.getObjectFromXML(xml);
        } catch (RuntimeException e) {
            read = null;
        }
        if (!(read instanceof Collection)) {
            throw new IllegalArgumentException("The file is not an export");
        }
        for (Object obj : (Collection<?>) read) {
            if (!type.isInstance(obj) || !(obj instanceof AbstractBaseDomainObject || obj instanceof OWBean
                    || obj instanceof CorrelationTemplate)) {
                throw new IllegalArgumentException("The file holds " + (obj == null ? "null" : obj.getClass().getName())
                        + ", not " + type.getSimpleName() + " objects");
            }
        }
        for (Object obj : (Collection<?>) read) {
            if (obj instanceof CorrelationTemplate) {
                ((CorrelationTemplate) obj).storeAsNew();
            } else if (obj instanceof OWBean) {
                Factory.getInstance(IOWBOMClient.class).commitObject(((OWBean) obj).copyAsNew());
            } else {
                AbstractBaseDomainObject copy = ((AbstractBaseDomainObject) obj).copy(obj.getClass().getName() + "::" + UUID.randomUUID());
                copy.getObjImpl().setNew(true);
                Factory.getInstance(IDSObjectMgr57.class).saveInvObject(copy);
            }
        }
    }
}
