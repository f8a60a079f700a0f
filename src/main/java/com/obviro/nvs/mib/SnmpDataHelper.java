/*
 * Reads SNMP MIB values from a device on behalf of the caller's remote session and turns each
 * response into display rows of name/value maps. A startContextSession overload must run first in
 * the same RemoteContext session. It builds an OWSnmpAPI from stored equipment credentials or from
 * a supplied SnmpDeviceAuth and parks it in mibSessions under the session id. readProperties (one
 * GET) and readTable (a getNext walk) fetch that API and decide whether to add ".0" to each OID,
 * remembering the choice per device in dontAppendZero. Their Impl methods then build rows through
 * formatData, the index decoders and the static validValuesMap label cache.
 */
package com.obviro.nvs.mib;

import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.mediation.snmp.OWSnmpAPI;
import com.obviro.core.mediation.snmp.OWSnmpAuthentication;
import com.obviro.core.mediation.snmp.OWVarBind;
import com.obviro.core.mediation.snmp.OWVarBindList;
import com.obviro.nvsi.mib.model.DeviceResultsParams;
import com.obviro.nvsi.mib.model.MibNodeData;
import com.obviro.nvsi.mib.model.MibSizeConstraintData;
import com.obviro.nvsi.mib.model.MibValidValueData;
import com.obviro.nvsi.mib.model.SnmpDeviceAuth;
import com.obviro.redcell.rci.auth.AuthenticationInterfaceFactory;
import com.obviro.redcell.rci.auth.SNMPEquipmentCredentialsNPC;
import com.obviro.redcell.rci.auth.interfaces.IAuthenticationUtil57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("nls")
public class SnmpDataHelper {

    /**
     * Shared by every method; most debug output is guarded by isDebugEnabled so the message
     * strings are only built when debug is on.
     */
    static Logger                                      LOG              = OWLog4JUtil.getLogger(SnmpDataHelper.class);
    /**
     * Set on the first getInstance call; the helper itself holds no per-object fields, since every
     * cache is static.
     */
    private static SnmpDataHelper                      instance;
    /**
     * Used only by formatTimeTicks to split a millisecond count into days, hours, minutes and
     * seconds.
     */
    private static final long                          MILLISECONDS_PER_DAY    = 24 * 60 * 60 * 1000;   // ms/day
    private static final long                          MILLISECONDS_PER_HOUR   = 60 * 60 * 1000;        // ms/hour
    private static final long                          MILLISECONDS_PER_MINUTE = 60 * 1000;             // ms/minute
    private static final long                          MILLISECONDS_PER_SECOND = 1000;
    /**
     * Groups digits in threes with commas, so 1234567 prints as "1,234,567"; the trailing "0"
     * makes a zero value print as "0" rather than an empty string.
     */
    private static DecimalFormat                       INT_FORMATER        = new DecimalFormat("###,###,###,###,##0");
    /**
     * Keyed by node OID; each value maps "nodeName.number" to the enumeration label. Entries
     * expire 10 minutes after creation even if read often, so the label maps are rebuilt
     * periodically.
     */
    private static ExpiringMap<String, Map<String, String>> validValuesMap  = ExpiringMap.<String, Map<String, String>> builder()
                                                                                   .expiration(10, TimeUnit.MINUTES)
                                                                                   .expirationPolicy(ExpiringMap.ExpirationPolicy.CREATED)
                                                                                   .build();
    /**
     * Key is "deviceIP:firstNodeOid"; the code only ever stores true, and a missing key means the
     * ".0" question is still open. An entry lives until 2 days pass with no reads.
     */
    private static ExpiringMap<String, Boolean>        dontAppendZero   = ExpiringMap.<String, Boolean> builder()
                                                                                   .expiration(2, TimeUnit.DAYS)
                                                                                   .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
                                                                                   .build();
    /**
     * Session id to configured OWSnmpAPI; after 30 minutes without access the entry is dropped,
     * and reads then find null and report NORESULTS.
     */
    private static Map<String, OWSnmpAPI>              mibSessions      = ExpiringMap.<String, OWSnmpAPI> builder()
                                                                                   .expiration(30, TimeUnit.MINUTES)
                                                                                   .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
                                                                                   .build();

    /**
     * Private so instances come only from getInstance.
     */
    private SnmpDataHelper() {
    }

    /**
     * Lazily creates the single helper on first use and returns the same object afterwards.
     */
    public static SnmpDataHelper getInstance() {
        if (instance == null) {
            instance = new SnmpDataHelper();
        }
        return instance;
    }

    /**
     * Start a Session for MIB data retrieval for all EquipmentDevices
     * 
     * @param deviceOid
     *            The ID of the device whose SNMP credentials are used for the session
     */
    public void startContextSession(String deviceOid) throws Exception {

        // Any lookup failure arrives here already wrapped as a RuntimeException by
        // getSnmpCredentials.
        SNMPEquipmentCredentialsNPC credentials = getSnmpCredentials(deviceOid);

        // The stored credentials carry separate read and read-write community strings, unlike the
        // SnmpDeviceAuth overload.
        OWSnmpAuthentication auth = new OWSnmpAuthentication(credentials.getDeviceID(), credentials.getPort(),
                credentials.getCommRead(), credentials.getCommReadWrite(), credentials.getVersion());
        auth.setTimeout(credentials.getTimeout());
        auth.setRetries(credentials.getRetries());
        // The five v3 user-security settings are copied only for version 3; v1/v2c sessions rely
        // on the community strings alone.
        if (credentials.getVersion() == 3) {
            auth.setV3AuthPassword(credentials.getV3AuthPassword());
            auth.setV3AuthProtocol(credentials.getV3AuthProtocol());
            auth.setV3UserName(credentials.getV3UserName());
            auth.setV3PrivPassword(credentials.getV3PrivPassword());
            auth.setV3PrivProtocol(credentials.getV3PrivProtocol());
        }
        LOG.debug("OWSnmpAuthentication Auth: " + auth);
        OWSnmpAPI api = new OWSnmpAPI(false);
        api.setAuth(auth);

        // Replaces any API already stored for this session, so only the most recently started
        // device is read by later calls.
        mibSessions.put(RemoteContext.getCurrent().getSessionId(), api);
    }

    /**
     * Same session setup from caller-supplied values; the single community string is used as both
     * the read and the read-write community.
     */
    public void startContextSession(SnmpDeviceAuth deviceAuth) throws Exception {
        OWSnmpAuthentication auth = new OWSnmpAuthentication(
                deviceAuth.getIp(),
                deviceAuth.getPort(),
                deviceAuth.getCommunity(),
                deviceAuth.getCommunity(),
                deviceAuth.getVersion());

        auth.setTimeout(deviceAuth.getTimeout());
        auth.setRetries(deviceAuth.getRetries());

        if (deviceAuth.getVersion() == 3) {
            auth.setV3AuthPassword(deviceAuth.getV3AuthPassword());
            auth.setV3AuthProtocol(deviceAuth.getV3AuthProtocol());
            auth.setV3UserName(deviceAuth.getV3UserName());
            auth.setV3PrivPassword(deviceAuth.getV3PrivPassword());
            auth.setV3PrivProtocol(deviceAuth.getV3PrivProtocol());
        }

        LOG.debug("OWSnmpAuthentication Auth: " + auth);

        OWSnmpAPI api = new OWSnmpAPI(false);

        api.setAuth(auth);
        mibSessions.put(RemoteContext.getCurrent().getSessionId(), api);
    }


    /**
     * Looks up the device's stored SNMP credentials; any failure, including a failed cast, is
     * rethrown unchecked so startContextSession callers see a RuntimeException.
     */
    private SNMPEquipmentCredentialsNPC getSnmpCredentials(String deviceOid) {
        try {
            IAuthenticationUtil57 authUtil = (IAuthenticationUtil57) AuthenticationInterfaceFactory.createAuthenticationInterface();
            return (SNMPEquipmentCredentialsNPC) authUtil.getEquipmentCredentials(deviceOid,
                    0, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the values of the given MIB nodes from the device of the current session.
     * 
     * @param nodes
     *            the MibNodeData space object of Snmp classes
     * @return a Collection of maps that contain the values obtained from the device's retrieval of the OIDs by the
     *         nodes.
     */
    public DeviceResultsParams readProperties(List<MibNodeData> nodes) {
        // A null or empty node list yields null rather than an empty result object.
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }
        // Null when no session was started or it expired; the Impl method turns that into a
        // NORESULTS response.
        OWSnmpAPI snmpApi = mibSessions.get(RemoteContext.getCurrent().getSessionId());

        // append .0 to oid by default, unless overwritten by translator
        boolean appendZero = Boolean.parseBoolean(System.getProperty("com.obviro.devicedriver.base.snmpapi.append.zero.when.walking.tables", "true"));
        if (appendZero && snmpApi != null) {
            String baseOid = nodes.get(0).getOid();
            // Only the device IP and the first node's OID form the key, so later reads starting
            // from the same node reuse the learned choice.
            String key = snmpApi.getDeviceIP() + ":" + baseOid;
            Boolean value = dontAppendZero.get(key);
            // First read for this key: try with ".0", and only if that yields no rows try again
            // without it. Only success without ".0" is cached; success with it caches nothing, so
            // later calls simply try ".0" first again.
            if (value == null) {
                // we cant tell if .0 should be appended yet, so lets try it both ways just once
                DeviceResultsParams data = readPropertiesImpl(nodes, snmpApi, true);
                // readPropertiesImpl never returns null and always sets a display list. Note that
                // a batch that fell back to per-node reads yields error rows, which count as
                // non-empty, so the second attempt is skipped.
                if (CollectionUtils.isEmpty(data.getDisplayData())) {
                    data = readPropertiesImpl(nodes, snmpApi, false);
                    // if this works without appending, remember it for next time
                    if (CollectionUtils.isNotEmpty(data.getDisplayData())) {
                        dontAppendZero.put(key, true);
                    }
                }
                return data;
            }
            else {
                // use previous setting
                return readPropertiesImpl(nodes, snmpApi, !value);
            }
        }
        else {
            // Reached when the property disables ".0" or there is no session; a null snmpApi
            // yields NORESULTS below.
            return readPropertiesImpl(nodes, snmpApi, false);
        }
    }


    /**
     * Sends one GET holding every node's OID and pairs the i-th returned varbind with the i-th
     * node. If the batch fails for a reason other than the listed ones, each node is read on its
     * own.
     */
    private DeviceResultsParams readPropertiesImpl(List<MibNodeData> nodes,
                                                   OWSnmpAPI snmpApi,
                                                   boolean appendZero) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("entering readProperties()");
        }

        DeviceResultsParams retParams = new DeviceResultsParams();
        List<Map<String, Comparable<?>>> deviceDisplayResults = Lists.newArrayList();
        retParams.setDisplayData(deviceDisplayResults);

        try {
            // The display list is already attached, so callers get an empty list plus the
            // NORESULTS response.
            if (snmpApi == null || snmpApi.getAuth() == null) {
                retParams.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Could not find SNMP Auth information for session"));
                return retParams;
            }

            // The API object is reused for the whole session, so variables from an earlier request
            // must be removed before adding this request's OIDs.
            snmpApi.clearVarBindList();

            for (int i = 0; i < nodes.size(); i++) {
                if (appendZero) {
                    snmpApi.addVariable(nodes.get(i).getOid() + ".0");
                }
                else {
                    snmpApi.addVariable(nodes.get(i).getOid());
                }
            }
            // One request carries every variable; results are matched to nodes purely by position.
            OWVarBindList result = snmpApi.get();

            if (LOG.isDebugEnabled()) {
                LOG.debug("readProperties() got result, vb count is " + result.getVariableCount());
                LOG.debug("readProperties() isValid=" + result.isValid());
            }

            if (result.isValid()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("got Results...");
                }
                // Relies on the response keeping request order: varbind i is shown under node i's
                // name and OID.
                for (int i = 0; i < result.getVariableCount(); i++) {
                    deviceDisplayResults.add(buildDisplayResult(nodes.get(i), result.getVarBindAt(i)));
                }
            }
            else {
                // for now, go back to reading one property at a time if
                // we get an error
                LOG.warn("readProperties: ERRMSG: " + result.getErrorIndex() + "] " + result.getErrorMsg());
                LOG.warn("readProperties: STATUS: " + result.getErrorStatus());

                // No varbinds, a timeout or a PDU build failure means the device or request itself
                // failed, so per-node retries are not attempted and the whole read reports an
                // ERROR.
                if (result.getVariableCount() == 0 || result.getErrorMsg().startsWith("Request failed or timed out")
                        || result.getErrorMsg().startsWith("BuildPdu failed")) {
                    // bad calls
                    retParams.setResponse(NVSError.create(NVSErrorType.ERROR, result.getErrorMsg()));
                }
                else if (nodes.size() == 1) {
                    retParams.setResponse(NVSError.create(NVSErrorType.ERROR, result.getErrorMsg()));
                }
                else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("reading one property at a time ...");
                    }
                    // A failed batch is retried one node at a time. Each retry appends ".0"
                    // only when appendZero is set. A bad node gets an error row in its place, so the
                    // other nodes still appear in order.
                    for (int i = 0; i < nodes.size(); i++) {

                        // Each retry clears the list so only this one node's OID is sent.
                        snmpApi.clearVarBindList();
                        snmpApi.addVariable(appendZero ? nodes.get(i).getOid() + ".0" : nodes.get(i).getOid());
                        result = snmpApi.get();
                        if (result.isValid()) {
                            deviceDisplayResults.add(buildDisplayResult(nodes.get(i), result.getVarBindAt(0)));
                        }
                        else {
                            // Error rows carry Property and Value but, unlike normal rows, no OID
                            // key.
                            deviceDisplayResults.add(buildErrorResult(nodes.get(i), result.getErrorMsg()));
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception, including one thrown while pairing varbinds with nodes, becomes an
            // ERROR response; rows already collected stay in the display data.
            LOG.error("problem reading table", e);
            retParams.setResponse(NVSError.create(NVSErrorType.ERROR, (e.getMessage() == null ? "Unknown failure"
                    : "Problem reading table" + e.getMessage())));
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("readProperties() returning");
        }
        return retParams;
    }

    /**
     * This method is the same as the readTable(List nodes,List indexNodes) except it does not take a list of index
     * nodes.
     * 
     * @param nodes
     *            - collection of MIB Nodes
     * @return the results of reading the table
     */
    public DeviceResultsParams readTable(List<MibNodeData> nodes) {
        // Passing null skips index decoding, so rows hold only the column values.
        return readTable(nodes, null);
    }

    /**
     * This API method reads the node organized as the EXTENT of a SNMP entry in reference to the collection of indexing
     * MIB elements to the nodes. This method will add the index values to the display results, if the indexNodes
     * parameter is specified.
     * 
     * @param nodes
     *            - collection of MIB Nodes
     * @param indexNodes
     *            - collection of MIB Nodes used as the indexes
     * @return the results of reading the table
     */
    public DeviceResultsParams readTable(List<MibNodeData> nodes, List<MibNodeData> indexNodes) {
        // Same null-for-empty rule as readProperties.
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }
        OWSnmpAPI snmpApi = mibSessions.get(RemoteContext.getCurrent().getSessionId());

        // append .0 to oid by default, unless overwritten by translator
        boolean appendZero = Boolean.parseBoolean(System.getProperty("com.obviro.devicedriver.base.snmpapi.append.zero.when.walking.tables", "true"));
        if (appendZero && snmpApi != null) {
            String baseOid = nodes.get(0).getOid();
            String key = snmpApi.getDeviceIP() + ":" + baseOid;
            Boolean value = dontAppendZero.get(key);
            // Same try-both-ways-once strategy; for a table, an empty result also arises when the
            // very first getNext already lands outside the table.
            if (value == null) {
                // we cant tell if .0 should be appended yet, so lets try it both ways just once
                DeviceResultsParams data = readTableImpl(nodes, indexNodes, snmpApi, true);
                if (CollectionUtils.isEmpty(data.getDisplayData())) {
                    data = readTableImpl(nodes, indexNodes, snmpApi, false);
                    // if this works without appending, remember it for next time
                    if (CollectionUtils.isNotEmpty(data.getDisplayData())) {
                        dontAppendZero.put(key, true);
                    }
                }
                return data;
            }
            else {
                // use previous setting
                return readTableImpl(nodes, indexNodes, snmpApi, !value);
            }
        }
        else {
            return readTableImpl(nodes, indexNodes, snmpApi, false);
        }
    }

    /**
     * Walks a table by repeated getNext over the column OIDs, each response becoming one row map,
     * until the first column leaves the table, an error occurs or the same OID repeats. Rows
     * gathered before an error are kept.
     */
    private DeviceResultsParams readTableImpl(List<MibNodeData> nodes,
                                              List<MibNodeData> indexNodes,
                                              OWSnmpAPI snmpApi,
                                              boolean appendZero) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("entering readTableImpl()");
        }

        DeviceResultsParams retParams = new DeviceResultsParams();
        // Tells the consumer the display data is multi-row table output.
        retParams.setTableData(true);
        List<Map<String, Comparable<?>>> deviceDisplayResults = Lists.newArrayList();
        retParams.setDisplayData(deviceDisplayResults);

        try {
            if (snmpApi == null || snmpApi.getAuth() == null) {
                retParams.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Could not find SNMP Auth information for session"));
                return retParams;
            }

            // The shared API may still hold variables from an earlier request; they must not be
            // walked too.
            snmpApi.clearVarBindList();

            for (int i = 0; i < nodes.size(); i++) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("readTableImpl() adding "
                            + nodes.get(i).getName() + " (" + nodes.get(i).getOid() + ")");
                }
                if (appendZero) {
                    snmpApi.addVariable(nodes.get(i).getOid() + ".0");
                }
                else {
                    snmpApi.addVariable(nodes.get(i).getOid());
                }
            }
            // The first column's unsuffixed OID is the table boundary: rows whose first OID no
            // longer begins with it end the walk.
            String baseOid = nodes.get(0).getOid();
            OWVarBindList lastRow = null;
            if (LOG.isDebugEnabled()) {
                LOG.debug("readTableImpl: base oid is " + baseOid);
            }

            // Exits by break on an invalid response or on leaving the table, by return on a
            // repeated OID, or through the catch on an exception.
            while (true) {
                // Each call yields one row of varbinds, one per column, in the same order as the
                // nodes.
                OWVarBindList row = snmpApi.getNext(true);

                // An invalid response ends the walk with an ERROR response; rows already added
                // remain in the display data.
                if (!row.isValid()) {
                    LOG.error("readTableImpl() STATUS:" + row.getErrorStatus());
                    LOG.error("readTableImpl() " + row.getErrorIndex() + ".) " + row.getErrorMsg());
                    retParams.setResponse(NVSError.create(NVSErrorType.ERROR, row.getErrorMsg()));
                    break;
                }

                // Get the first column of this row,and determine
                // if we have reached the end of the table
                OWVarBind first = row.getVarBindAt(0);
                if (lastRow != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("testing oid against last row '"
                                + lastRow.getVarBindAt(0).getOid() + "' vs '" + first.getOid() + "'");
                    }
                    // Guards against an endless loop: if getNext returns the same first OID as the
                    // previous row, the walk stops with an error instead of repeating that row.
                    if (lastRow.getVarBindAt(0).getOid().equals(first.getOid())) {
                        retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "getNext returned same OID: " + first.getOid()));
                        return retParams;
                    }
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("readTableImpl: col 0 oid is  "
                            + first.getOid() + " " + first.getName());
                }
                // A plain text prefix test; once getNext moves past the first column the walk ends
                // normally, with no error response set.
                if (!first.getOid().startsWith(baseOid)) {
                    break;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Row Result = " + row);
                }

                // Index columns, when given, are decoded from this row's first OID inside
                // buildDisplayRowResult.
                deviceDisplayResults.add(buildDisplayRowResult(nodes, indexNodes, row));

                // Kept only for the repeated-OID check on the next pass.
                lastRow = row;
            } // end while(true)
        }
        catch (Exception e) {
            LOG.error("problem reading table", e);
            retParams.setResponse(NVSError.create(NVSErrorType.ERROR, (e.getMessage() == null ? "Unknown failure"
                    : "Problem reading table " + e.getMessage())));
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("readTableImpl() returning");
        }
        return retParams;
    }

    /**
     * Builds a single-value row with OID, Property and Value keys; numeric data goes through
     * formatData, anything else uses the varbind's string form.
     */
    private Map<String, Comparable<?>> buildDisplayResult(MibNodeData node, OWVarBind owVarBind) {

        Map<String, Comparable<?>> rowMap = Maps.newHashMap();
        rowMap.put("OID", node.getOid());
        rowMap.put("Property", node.getName());
        Object obj = owVarBind.getData();
        String dataString;
        if (obj instanceof Number) {
            dataString = formatData(owVarBind, node);
        }
        else {
            dataString = owVarBind.getDataAsString();
        }
        rowMap.put("Value", dataString);
        return rowMap;
    }

    /**
     * Maps each varbind to the column name of the node at the same position. Integer data in a
     * column whose name contains "Index" is stored as a raw Integer so it sorts numerically; other
     * numbers become formatted strings.
     */
    private Map<String, Comparable<?>> buildDisplayRowResult(List<MibNodeData> nodes,
                                                             List<MibNodeData> indexNodes,
                                                             OWVarBindList owVarBindList) {
        Map<String, Comparable<?>> rowResult = Maps.newHashMap();
        int size = owVarBindList.getVariableCount();
        String dataText = "";
        for (int i = 0; i < size; i++) {
            OWVarBind vb = owVarBindList.getVarBindAt(i);
            Object obj = vb.getData();
            String name = nodes.get(i).getName();
            if (obj instanceof Number) {
                // The check is a case-sensitive substring test on the column name, and a Long or
                // other Number type still goes through formatData.
                if (obj instanceof Integer && name.contains("Index")) {
                    // use these without formatting !!!
                    rowResult.put(name, (Integer) obj);
                    continue;
                }
                else {
                    dataText = formatData(vb, nodes.get(i));
                }
            }
            else {
                dataText = vb.getDataAsString();
            }
            rowResult.put(name, dataText);
        }
        // Decoded index values are added last and replace any column already stored under the same
        // name.
        if (CollectionUtils.isNotEmpty(indexNodes)) {
            extractIndexNodesData(owVarBindList, nodes, indexNodes, rowResult);
        }
        return rowResult;
    }

    /**
     * Wraps the message in dashes, so a missing node shows as "-- No Such Object. --".
     */
    private Map<String, Comparable<?>> buildErrorResult(MibNodeData node, String errorMsg) {
        Map<String, Comparable<?>> rowMap = Maps.newHashMap();
        rowMap.put("Property", node.getName());
        rowMap.put("Value", "-- " + getDisplayErrMsg(errorMsg) + " --");
        return rowMap;
    }

    /**
     * Shortens only messages beginning with "No Such Object Exception"; every other message is
     * shown unchanged.
     */
    private String getDisplayErrMsg(String errorMsg) {
        if (errorMsg.startsWith("No Such Object Exception")) {
            return "No Such Object.";
        }
        return errorMsg;
    }

    /**
     * For numbers, picks one of three renderings: TimeTicks as a duration, enumerated values as
     * "label(n)" or "Unknown(n)", and plain numbers with digit grouping. Non-numbers keep the
     * varbind's string form.
     */
    private String formatData(OWVarBind owVarBind, MibNodeData node) {
        String formattedData = owVarBind.getDataAsString();
        Object obj = owVarBind.getData();
        if (obj instanceof Number) {
            if (node.getMetaSyntax() != null && node.getMetaSyntax().equals("TimeTicks")) {
                // Parses the number's text as a long, so a TimeTicks value must be integral.
                formattedData = formatTimeTicks(Long.parseLong(obj.toString()));
            }
            else {
                List<MibValidValueData> values = node.getValuesConstraints();
                if (values != null && values.size() > 0) {
                    // The cache is keyed by OID, so on a miss the whole label map for that node is
                    // built and stored.
                    Map<String, String> valMap = validValuesMap.get(node.getOid());
                    if (valMap == null) {
                        valMap = updateValidValuesMaps(node, values);
                    }
                    // Example: node "status" with value 2 looks up "status.2"; a listed label
                    // "down" gives "down(2)", an unlisted value gives "Unknown(2)".
                    String val = valMap.get(node.getName() + "." + obj.toString());
                    if (val == null) {
                        formattedData = "Unknown(" + obj.toString() + ")";
                    }
                    else {
                        formattedData = val + "(" + obj.toString() + ")";
                    }
                }
                else {
                    // DecimalFormat accepts any Number here; fractional digits are dropped by the
                    // pattern.
                    formattedData = INT_FORMATER.format(obj);
                }
            }
        }
        return formattedData;
    }

    /**
     * Builds one "name.value" to label entry per valid value and caches it under the node's OID.
     * Synchronization only serializes builds; a reader that missed the cache may still build its
     * own copy. When two values share a number, the later one's label wins.
     */
    private synchronized Map<String, String> updateValidValuesMaps(MibNodeData node, List<MibValidValueData> values) {
        int size = values.size();
        Map<String, String> map = new HashMap<String, String>(size);
        String name = node.getName();
        for (int i = 0; i < size; i++) {
            MibValidValueData value = values.get(i);
            map.put(name + "." + value.getValue(), value.getName());
        }
        validValuesMap.put(node.getOid(), map);
        return map;
    }

    /**
     * TimeTicks count hundredths of a second, hence the factor of 10 to get milliseconds before
     * splitting into units; leftover milliseconds are dropped.
     */
    private String formatTimeTicks(long timeIn) {
        long time = timeIn * 10; // Time in milliseconds
        // get the number of days
        long days = time / MILLISECONDS_PER_DAY;
        // subtract off the days time from the total.
        time -= days * MILLISECONDS_PER_DAY;

        // get the number of hours
        long hrs = time / MILLISECONDS_PER_HOUR; // number of whole hours
        // subtract off the hours from the original time
        time -= hrs * MILLISECONDS_PER_HOUR;

        // get the number of minutes
        long min = time / MILLISECONDS_PER_MINUTE; // number of whole minutes
        // subtract off the minutes from the original time
        time -= min * MILLISECONDS_PER_MINUTE;
        // get the number of seconds
        long sec = time / MILLISECONDS_PER_SECOND; // number of seconds

        // Example: 8640123 ticks is 86401230 ms, or 1 day with 1230 ms left, giving "1 days 1 sec
        // ". Zero units are omitted, so under one second yields an empty string.
        StringBuffer fmtBuff = new StringBuffer();
        if (days > 0)
            fmtBuff.append(days + " days ");
        if (hrs > 0)
            fmtBuff.append(hrs + " hrs ");
        if (min > 0)
            fmtBuff.append(min + " min ");
        if (sec > 0)
            fmtBuff.append(sec + " sec ");
        return fmtBuff.toString();
    }

    /**
     * Decodes the row's instance suffix into index values. When the dotted part count equals the
     * index count, one part goes to each index; a single index takes the whole suffix; otherwise
     * parts are consumed using getIndexSize. Any failure puts empty strings for every index.
     */
    private void extractIndexNodesData(OWVarBindList owVarBindList,
                                       List<MibNodeData> nodes,
                                       List<MibNodeData> indexNodes,
                                       Map<String, Comparable<?>> rowResult) {
        // getTableInstance runs outside the try below, so its exceptions reach readTableImpl's
        // catch instead of blanking the index values.
        String instance = getTableInstance(owVarBindList, nodes.get(0));
        String[] octets = instance.split("\\.");
        if (LOG.isDebugEnabled()) {
            LOG.debug("getIndexValue: index: '" + instance + "'");
            for (String octet : octets) {
                LOG.debug("getIndexValue: -- '" + octet + "'");
            }
        }
        try {
            if (octets.length == indexNodes.size()) {
                for (int i = 0; i < indexNodes.size(); i++) {
                    rowResult.put(indexNodes.get(i).getName(),
                            convertIndexToDisplayValue(octets[i], indexNodes.get(i)));
                }
            }
            else if (indexNodes.size() == 1) {
                rowResult.put(indexNodes.get(0).getName(),
                        convertIndexToDisplayValue(instance, indexNodes.get(0)));
            }
            else {
                int start = 0;
                for (int i = 0; i < indexNodes.size(); i++) {
                    int len = getIndexSize(indexNodes.get(i));
                    rowResult.put(indexNodes.get(i).getName(),
                            convertIndexToDisplayValue(getInstancePart(octets, start, len), indexNodes.get(i)));
                    start += len;
                }
            }
        }
        catch (Exception e) {
            LOG.error(e);
            for (MibNodeData node : indexNodes) {
                rowResult.put(node.getName(), "");
            }
        }
    }

    /**
     * Returns the fixed length when the size constraint's minimum equals its maximum, otherwise 1.
     */
    private int getIndexSize(MibNodeData indexNode) {
        // this is just a guess right now since
        // number and type of index elements is coded up to work
        // if the index is fixed size.
        MibSizeConstraintData sizeConstraint = indexNode.getSizeConstraint();
        if (sizeConstraint != null && sizeConstraint.getMin() == sizeConstraint.getMax()) {
            return (int) sizeConstraint.getMin();
        }
        return 1;
    }

    /**
     * Joins octets from startPos for len parts with dots; positions past the array end are logged
     * and add no digits.
     */
    private String getInstancePart(String[] octets, int startPos, int len) {
        int size = startPos + len;
        StringBuffer buff = new StringBuffer();
        for (int i = startPos; i < size; i++) {
            if (i != startPos)
                buff.append('.');
            try {
                buff.append(octets[i]);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                LOG.error("index was the wrong size: start=" + startPos
                        + " len=" + len + " octets.length=" + octets.length);
            }
        }
        return buff.toString();
    }

    /**
     * Strips the parent OID and its following dot, so node "1.2.3" and row OID "1.2.3.4.5" give
     * "4.5". The row OID must be longer than the node's OID for the substring to exist.
     */
    private String getTableInstance(OWVarBindList owVarBindList,
                                    MibNodeData node) {
        OWVarBind varBind = owVarBindList.getVarBindAt(0);
        String oid = varBind.getOid();

        return oid.substring(node.getOid().length() + 1); // +1 to consume the
        // '.' after the parent oid
    }

    /**
     * Converst an index from its textual representation to the one intended for display purposes.
     * 
     * @param pInstance
     *            the textual index corresponding to the index element in an SNMP instance.
     * @param indexNode
     *            the index element in the mib.
     * @return the approriate representation intended for display.
     */
    private Comparable<?> convertIndexToDisplayValue(String pInstance, MibNodeData indexNode) {
        // Syntax is tested before metaSyntax, so an INTEGER index is parsed as a number even if it
        // also has a meta syntax. REAL, IpAddress and unknown kinds are returned unchanged.
        Comparable<?> value = null;

        String metaSyntax = indexNode.getMetaSyntax();
        String syntax = indexNode.getSyntax();

        if (LOG.isDebugEnabled()) {
            LOG.debug("convertIndexToCell: syntax["
                    + syntax + "/" + metaSyntax + "]");
        }

        // Treating null as empty lets unannotated indexes fall through to the unchanged default.
        if (metaSyntax == null) {
            metaSyntax = "";
        }

        if (syntax.equals("INTEGER")) {
            try {
                // A non-numeric INTEGER instance, such as a multi-part suffix, falls back to its
                // text.
                value = new Integer(pInstance);
            }
            catch (NumberFormatException e) {
                value = pInstance;
            }
        }
        else if (syntax.equals("REAL")) {
            value = pInstance;
        }
        else if (metaSyntax.equals("IpAddress")) {
            value = pInstance;
        }
        else if (metaSyntax.equals("MacAddress")) {
            value = convertMacInstance(pInstance);
        }
        else if (metaSyntax.equals("TruthValue")) {
            // Only "1" means true; every other value, including "2", is shown as "false".
            value = (pInstance.equals("1") ? "true" : "false");
        }
        else if (metaSyntax.equals("DisplayString")) {
            value = convertDisplayStringInstance(pInstance);
        }
        else {
            value = pInstance;
        }
        return value;
    }

    /**
     * Renders each decimal part as two-digit lowercase hex joined by colons, so "0.26.255.1.2.3"
     * becomes "00:1a:ff:01:02:03". A part above 255 yields more digits, and a non-numeric part
     * throws to extractIndexNodesData.
     */
    private String convertMacInstance(String pInstance) {
        String[] octets = pInstance.split("\\.");
        StringBuffer buff = new StringBuffer(18);
        for (int i = 0; i < octets.length; i++) {
            if (i != 0)
                buff.append(':');
            String hex = Integer.toHexString(Integer.parseInt(octets[i]));
            if (hex.length() == 1)
                buff.append('0');
            buff.append(hex);
        }
        return buff.toString();
    }

    private String convertDisplayStringInstance(String pInstance) {
        String[] octets = pInstance.split("\\.");
        StringBuffer buff = new StringBuffer(octets.length);
        for (int i = 0; i < octets.length; i++) {
            int val = Integer.parseInt(octets[i]);
            if (val >= 32 && val <= 126) {
                buff.append((char) val);
            }
            else if (val == 10 || val == 13) { // \n \r
                buff.append(' ');
            }
        }
        return buff.toString();
    }
}
