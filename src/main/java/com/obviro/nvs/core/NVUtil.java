/*
 * Static helpers shared across the service: equipment lookups by IP through DSIDataSource,
 * conversion of BOM beans to BeanEntity, URL fetching and downloading, message and audit-trail
 * access, and a system Subject. A static block prepares one SSL context and one hostname verifier.
 * fixSelfSignedSecureConnection applies both to every HTTPS connection, so getRemoteFileContents
 * and fileFromURL share that single configuration.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.mediation.polling.OWTrustManager;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.extensions.OWUserPrincipal;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIFilterUtil;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.exceptions.AuditTrailException;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.runtime.IOWBean;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.security.auth.Subject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * The most commonly used functions... 
 */
public class NVUtil {
	private static final Logger LOG = Logger.getLogger(NVUtil.class);

	/**
	 * Built once with the "SSL" protocol and an OWTrustManager as its only trust manager. A
	 * failure while building it is logged and does not stop the class from loading.
	 */
	private static SSLContext SSL_CONTEXT;
	private static final HostnameVerifier HOSTNAME_VERIFIER;
	static {
		try {
			SSL_CONTEXT = SSLContext.getInstance("SSL");
			SSL_CONTEXT.init(null, new TrustManager [] {new OWTrustManager(null)}, null);
		} catch (Throwable e) {
			LOG.error(e.getMessage(), e);
		}
		// Accepts every hostname, whatever the session.
		HOSTNAME_VERIFIER = new HostnameVerifier()
		{
			@Override
			public boolean verify(String __hostname, SSLSession __session)
			{
				return Boolean.TRUE;
			}
		};
	}

	/**
	 * Gives the user the ability to turn an IP (String) into a resolved entity.
	 * 
	 * @param __ip IP Address in xxx.xxx.xxx.xxx format 
	 * @return A resolved entity (available as result links from the IP)
	 */
	public static BeanEntity getEquipmentByIP(String __ip)
	{ 
	    // Filters EquipmentManager entities on an exact IP match and requests eight descriptive
	    // attributes. If several entities share the IP, only the first result is returned; an
	    // error or an empty result gives null.
	    ReturnParams params = DSIDataSource.executeAction(1, 
	    		Lists.newArrayList("RedCell.Config.EquipmentManager_Vendor",
						"RedCell.Config.EquipmentManager_HealthStatus",
						"RedCell.Config.EquipmentManager_Icon",
						"RedCell.Config.EquipmentManager_Name",
						"RedCell.Config.EquipmentManager_Model",
						"RedCell.Config.EquipmentManager_DiscoveredDate",
						"RedCell.Config.EquipmentManager_AdministrativeState",
						"RedCell.Config.EquipmentManager_DeviceDescription"),
				DSIFilterUtil.filterGetAll("EquipmentManager", "RedCell.Config.EquipmentManager_IPAddress", FilterOperator.EQUAL, __ip));

		if (!params.hasError() && params.getResults() != null && params.getResults().size() > 0) {
		    return params.getResults().get(0);
		} else {
		    return null;
		}
	}
   
	 /**
   * Gives the user the ability to turn an IP (String) into the OID of a resolved entity.
   * 
   * @param __ip
   *            IP Address in xxx.xxx.xxx.xxx format
   * @return The OID of the resolved entity, or null if none was found
   */
	public static String getEquipmentOidByIP(String __ip) {
	    // Uses the same exact-IP filter as getEquipmentByIP but requests only the name attribute,
	    // since only the entity ID of the first match is used.
	    Filter filter = DSIFilterUtil.filterGetAll("EquipmentManager", "RedCell.Config.EquipmentManager_IPAddress", FilterOperator.EQUAL, __ip);
	    ReturnParams params = DSIDataSource.executeAction(1,
           Arrays.asList("RedCell.Config.EquipmentManager_Name"),
            filter);

        if (!params.hasError() && params.getResults() != null && params.getResults().size() > 0) {
            return params.getResults().get(0).getEntityID();
        } else {
            return null;
        }
    }

	/**
	 * Returns a new Subject on every call, holding a single OWUserPrincipal named "OWSystem", so
	 * principals one caller adds do not reach other callers.
	 */
	public final static Subject getSubject() { 
        Subject subject = new Subject();
        OWUserPrincipal principal = new OWUserPrincipal("OWSystem");                
        subject.getPrincipals().add(principal);
        return subject;
    }    
    
    /**
     * Delegates to OWBOMEJBOptimisticClient; failures surface as OWBOMAPIException.
     */
    public static IOWBOMClient getBOM() throws OWBOMAPIException {
        return OWBOMEJBOptimisticClient.getBOMClient();     
    }
    
    /**
     * Converts to BeanEntity from an IOWBean.
     * 
     * @param queryResults
     * @param attrPrefix prefix put before each attribute name
     * @return
     */
    public static List<BeanEntity> convertFromBOM(List<IOWBean> queryResults, String attrPrefix) {
        // Null input gives null rather than an empty list. Each bean's full class name and OID
        // become the entity type and ID.
        if (queryResults == null) {
            return null;
        }
        List<BeanEntity> results = new ArrayList<BeanEntity>();
        for (IOWBean bean : queryResults) {
            BeanEntity entity = new BeanEntity();
            Map<String, BeanAttribute> attributes = new HashMap<String, BeanAttribute>();
            entity.setEntityType(bean.getHandle().getFullClassName());
            entity.setEntityID(bean.getHandle().getOID()+"");
            // Each property is stored under attrPrefix + name, with its value converted to a
            // String; properties whose value reads as null are left out. Example: prefix "X." and
            // property Name = "r1" give key "X.Name" with value "r1".
            for (Object key : bean.readPropertyNames()) {
                BeanAttribute attr = new BeanAttribute();
                attr.setName(attrPrefix + key);
                attr.setValue(bean.readProperty(key + "") + "");
                if (bean.readProperty(key + "") != null) {  // only store non-null BOM attrs
	                attributes.put(attrPrefix + key, attr);
                }
            }
            entity.setAttributes(attributes);
            results.add(entity);
        }
        return results;
    }

	/**
	 * Builds a URL, prefixing "http://" when the given string has no http scheme.
	 * 
	 * @param __url
	 * @return
	 * @throws MalformedURLException
	 */
	public static URL formatURL(String __url) throws MalformedURLException {
		if (__url != null && !__url.startsWith("http"))
			__url = "http://"+__url;
		return new URL(__url);
	}

	/**
	 * Connects and collects the contents of the URL into a string.
	 * 
	 * @param __url
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static String getRemoteFileContents(String __url) throws MalformedURLException, IOException {
		URL u = formatURL(__url);
		URLConnection uc = u.openConnection();
		// Must run before getInputStream, which opens the connection; HTTPS settings applied after
		// the connection opens would have no effect.
		fixSelfSignedSecureConnection(uc);
		return IOUtils.toString(uc.getInputStream());
	}

	public static File fileFromURL(String __url, String __destin, String __fileName) throws MalformedURLException, IOException {
		URL u = formatURL(__url);
		URLConnection uc = u.openConnection();
		fixSelfSignedSecureConnection(uc);
		try {
			// Creates the destination directory and any missing parents. A failure here is
			// ignored, and a real problem then appears when the output file is opened.
			FileUtils.forceMkdir(new File(__destin));
		} catch (IOException e) {}
		// Adds a separator only when __destin lacks a trailing one: "/tmp/out" and "/tmp/out/"
		// with "a.pdf" both give "/tmp/out/a.pdf". An existing file at that path is overwritten.
		File destFile = new File(__destin + (__destin.endsWith(File.separator)?__fileName:(File.separator + __fileName)));
		// try-with-resources closes the output file even when the copy fails, and the exception
		// still propagates.
		try (FileOutputStream out = new FileOutputStream(destFile)) {
			IOUtils.copy(uc.getInputStream(), out);
		}
		return destFile;
	}

    /**
	 * String utility to determine if the incoming string is empty, null or just blanks.   
	 * 
	 * @param __val
	 * @return
	 */
	public static boolean isEmpty(String __val) {
		// Blank strings count as empty: "   " gives true, while " a " gives false.
		return __val == null || (__val != null && __val.trim().isEmpty());
	}

	/**
	 * Obtains the message string for the given message catagory and number.
	 * 
	 * @param __msg_category
	 * @param __msg_number
	 * @return
	 */
	public static String msg(String __msg_category, long __msg_number) {
		return OWMSGQuery.fetchMessage(__msg_category, __msg_number);
	}
	
	/**
	 * Implemented to log an event in the audit trail
	 * 
	 * @param __componentName
	 * @param __auditTrailAction
	 * @param __subjectOID
	 */
	public static void createAuditTrail(String __componentName, int __auditTrailAction, String __subjectOID){
	    try {
	    	
	    
	        // When no IAuditTrailLog is bound, the event is dropped silently. An
	        // AuditTrailException is logged, not thrown, so auditing never makes the caller fail.
	        IAuditTrailLog auditTrail = Factory.getInstance(IAuditTrailLog.class);
	         
	        if (auditTrail != null) {
	            AuditTrailEvent ate = new AuditTrailEvent();
	            ate.setComponentName(__componentName);
	            ate.setAction(__auditTrailAction);
	            ate.setSubjectOID(__subjectOID);
	            auditTrail.createAuditTrail(ate);
	        }
	    } catch (AuditTrailException e) {
	        LOG.error(e);
	    }
	}

	public static void fixSelfSignedSecureConnection(URLConnection __urlCon) {
		// Null and non-HTTPS connections are left as they are.
		if (__urlCon == null)
			return;
		if (__urlCon instanceof HttpsURLConnection) {
			HttpsURLConnection hst = (HttpsURLConnection) __urlCon;
			// Both settings come from the shared static fields, so every HTTPS connection passed
			// here accepts any hostname and uses SSL_CONTEXT's socket factory.
			hst.setHostnameVerifier(HOSTNAME_VERIFIER);
			hst.setSSLSocketFactory(SSL_CONTEXT.getSocketFactory());
		}
	}
}
