/*
 * Converts aging policies between the DAP model and the DBAgingPolicy bean and checks policy id
 * clashes; DAPServiceImpl inherits these helpers. Parameters live in the bean's user data as a
 * string. DAPFunctions.transform(type) writes it with save and reads it with edit, except that
 * Hibernate-type policies are read through the IXMLConverter factory instance.
 */
package com.obviro.nvs.inventory.dap;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByKey;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.inventory.dap.functions.DAPFunctions;
import com.obviro.nvs.inventory.dap.functions.DAPTypeFunctions;
import com.obviro.nvsi.inventory.dap.model.DAP;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.dap.DBAgingPolicy;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;
import com.obviro.redcell.interfaces.importer.IXMLConverter;
import com.obviro.redcell.rci.dap.interfaces.IDAPDefs;
import com.obviro.runtime.IOWBean;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DAPServiceUtil implements IDAPDefs {

  static Logger LOG = Logger.getLogger(DAPServiceUtil.class);

  IDAPParams defaultParams(DAPType type) throws Exception {
    // Default parameters are whatever the type's transform returns from edit when given no user
    // data.
    return DAPFunctions.transform(type).edit(null);
  }

  DAP fromDAPBean(DBAgingPolicy bean, DAPType type) throws Exception {
    DAP dap = Transform.fromOWBean(new DAP(), bean);

    // An explicit type wins over the bean's stored DAPType. If neither resolves, the DAP is
    // returned with no type and no params.
    type = (type != null) ? type : DAPType.valueFor(bean.getDAPType());
    if (type != null) {
      if (type.hasParams()) {
        if (type.isHibernateType()) {
          if (StringUtils.isNotBlank(bean.getUserData())) {
            dap.setParams((IDAPParams) Factory.getInstance(IXMLConverter.class).fromXML(
                bean.getUserData()));
          } else {
            // A Hibernate type with blank user data gets a fresh params instance instead of a
            // parse.
            dap.setParams(type.newParamsInstance());
          }
        } else {
          dap.setParams(DAPFunctions.transform(type).edit(bean.getUserData()));
        }
      }
      dap.setType(type);
    }

    return dap;
  }

  /**
   * Fills the given bean in place and returns that same bean. type must not be null, since its
   * methods are called directly.
   */
  DBAgingPolicy fromDTOPojo(DBAgingPolicy bean, DAP pojo, DAPType type) throws Exception {
    Transform.toOWBean(bean, pojo);

    if (type.hasParams()) {
      IDAPParams params = pojo.getParams();
      String xml = DAPFunctions.transform(type).save(params);
      bean.setUserData(xml);
    }

    bean.setDAPType(type.getType());
    bean.setExecuteRule(DAPTypeFunctions.executeRule().apply(type));
    return bean;
  }

  /**
   * Looks up DBAgingPolicy beans by key authId. When adding, any match means the id is taken. When
   * editing, a single match is fine only if its OID equals authOid, as when the policy already
   * owns the id, and two or more matches always count as taken. No match, including a not-found
   * exception, yields false.
   */
  boolean idExists(IOWBOMClient bom, boolean adding, String authId, String authOid)
      throws Exception {
    IOWBean bean = null;
    boolean keyExists = false;
    OWBOMQueryByKey qby =
        new OWBOMQueryByKey("com.obviro.redcell.dap.DBAgingPolicy", authId);

    try {

      OWBOMRequest request = bom.getObjects(qby);
      Vector<IOWBean> objs = (Vector<IOWBean>) request.getRtnObject();
      int objCnt = objs.size();

      if (objCnt > 0) {

        if (adding) {
          keyExists = true;
        } else if (objCnt == 1) {
          bean = objs.get(0);
          OWOID handle = bean.getHandle();
          if (!handle.getOID().equals(authOid)) {
            keyExists = true;
          }
        } else {
          keyExists = true;
        }
      }

    } catch (OWBOMNotFoundException e) {
      //ok to continue
    }

    return keyExists;
  }

  ReturnParams executeAgingPolicyNotPersisted(DAP pDAP) {

    return new ReturnParams();
  }
}
