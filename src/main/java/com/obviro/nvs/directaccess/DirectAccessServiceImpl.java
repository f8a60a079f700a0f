/*
 * Opens CLI relay sessions to a device. Each public entry point finds an ASCII login, either from
 * the device's linked authentications or from a DTO the caller passes in. It then registers a
 * session and returns a token plus the relay listener's host and port. Registration runs in a
 * fixed order: build a RelaySessionInfo, derive the token in getKey, fill in the login bean,
 * choose the mediation host, then register the session with the socket relay. Failures come back
 * as an error response in DirectAccessParams instead of being thrown. A separate lookup maps a
 * driver profile's line-end setting to a lineEndType.
 */
package com.obviro.nvs.directaccess;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWAppServerUtility;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.devicedriver.base.profile.ProfileCache;
import com.obviro.legacy.redcell.common.util.RCBeanProxy;
import com.obviro.legacy.redcell.common.util.RedCellRuleEngineUtil;
import com.obviro.mbeans.OWMedServerTrackerMBean;
import com.obviro.mediation.data.Authentication;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvsi.directaccess.IDirectAccessService;
import com.obviro.nvsi.directaccess.model.DirectAccessParams;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.oware.core.mediation.agent.OWAssignmentBean;
import com.obviro.redcell.devicedriver.base.profile.DeviceInterface;
import com.obviro.redcell.devicedriver.base.profile.Profile;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.ASCIIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.inventory.auth.AuthenticationUtil57;
import com.obviro.redcell.inventory.auth.Credentials;
import com.obviro.redcell.inventory.auth.GetAllAuthenticationForEquipmentParamSet;
import com.obviro.redcell.mediation.socket.api.RelaySessionInfo;
import com.obviro.redcell.mediation.socket.impl.OWSocketRelayMBean;
import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWBaseVector;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DirectAccessServiceImpl  implements IDirectAccessService {

	private static final Logger LOG = Logger.getLogger(DirectAccessServiceImpl.class);

	/**
	 * Created on the first getKey call and reused by every later call; it is reset before each
	 * digest.
	 */
	private static MessageDigest md = null;

	/**
	 * Supplies a fresh 16-byte nonce for each token, so two calls with the same device, auth and
	 * session still get different tokens.
	 */
	private static final SecureRandom random = new SecureRandom();

	@Inject
	IOWBOMClient bom;

	/**
	 * Its session id is one of the token inputs in getKey.
	 */
	@Inject
	RemoteContext context;

	/**
	 * Keeps only the device's ASCII authentications and registers using the first one, so the
	 * model holds at most that auth. Example: linked auths [SNMP, ASCII a, ASCII b] give
	 * authenticationData [a, b], model [a], and registration with a's oid. Any exception is only
	 * logged, and the partly filled results are still returned.
	 */
	public DirectAccessParams initializeSession(String deviceOid, String deviceIp, String owner) {

		DirectAccessParams results = new DirectAccessParams();
		List<AuthenticationDTO> authenticationData = Lists.newArrayList();
		List<AuthenticationDTO> authenticationTestData = Lists.newArrayList();

		results.setModel(authenticationTestData);
		AuthenticationDTO currAuth;

		try {

			//Load the Authentication list here
			AuthenticationUtil57 authUtil = new AuthenticationUtil57();
			List<String> authOids = authUtil.getAssociatedAuths(deviceOid);

			//Add ASCII Auth types to the model
			if (authOids != null) {
				for (String authOid : authOids) {
					currAuth = FactoryBindingUtil.createBindingOrGet(IAuthenticationService.class).getAuthentication(authOid);
					if (currAuth.getAuthType() == AuthenticationType.ASCII) {
						authenticationData.add(currAuth);
						// Only the first ASCII auth found goes into the model.
						if (authenticationTestData.size() < 1) {
							authenticationTestData.add(currAuth);
						}
					}
				}
			}
			if (authenticationData.size() >= 1) {
				// Only the first ASCII auth's oid is used to register; any others are collected
				// but not tried.
				DirectAccessParams registerResults = registerSession(deviceOid, deviceIp, authenticationData.get(0).getOid(), owner);
				results.setToken(registerResults.getToken());
				// On a failed registration the model is emptied, so the caller gets the error
				// without an auth to choose.
				if (registerResults.hasError()) {
					results.setResponse(registerResults.getResponse());
					results.getModel().clear();
				} else {
					// The listener host and port set inside registerSession are not copied across,
					// so they are read again here for this result.
					getAppserverRelayInfo(results);
				}
			} else if (authenticationData.size() == 0) {
				results.setResponse(NVSError.create(NVSErrorType.ERROR, "CLI authentication not setup for this device."));
			}
		} catch (Exception e) {
			LOG.error("Error while loading management interface types", e);
		}
		return results;
	}

	/**
	 * Returns the token, the listener host and port, and an error response when a step fails. The
	 * inner catch covers the credential lookup, the mediation lookup and relay registration. The
	 * outer catch covers getKey and the remote context.
	 */
	public DirectAccessParams registerSession(String deviceOid, String deviceIp, String authOid, String owner) {
		DirectAccessParams results = new DirectAccessParams();

		// Runs outside the try, so a missing or non-numeric listen-port property throws
		// NumberFormatException to the caller.
		getAppserverRelayInfo(results);
		String key = null;
		//Create the Direct Access Session
		RelaySessionInfo newSession = new RelaySessionInfo(key, deviceOid, deviceIp, authOid);

		try {

			// The session was built with a null key, so the computed token has to be set on it
			// afterwards.
			key = getKey(deviceOid, authOid, context.getSessionId());
			results.setToken(key);

			newSession.setKey(key);
			newSession.setOwner(owner);



			try {

				getAuth(newSession);

				// A null bean means no usable CLI credential, so the mediation lookup and relay
				// registration are skipped.
				if (newSession.getAuthBean() != null) {
					getMedServerInfo(newSession);
					registerRelayPath(newSession);
				} else {
					LOG.debug("Error while retrieving authentication bean. No roles setup.");
					results.setResponse(NVSError.create(NVSErrorType.ERROR, "No Valid CLI Auths for this device and role. "));
					results.getModel().clear();
				}
			} catch (Exception e) {
				LOG.debug("Error while retrieving authentication bean.", e);
				results.setResponse(NVSError.create(NVSErrorType.ERROR, "No Valid CLI Auths for this device. "));
			}
		} catch (Exception e) {
			LOG.error("Error while tring to register CLI session.");
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error creating device session. " + e.getMessage()));
		}
		return results;
	}

	/**
	 * Works like initializeSession, but takes the auth, protocol, port and timeout from the caller
	 * instead of looking them up. A non-ASCII DTO produces no auth bean, so registration reports
	 * an error.
	 */
	public DirectAccessParams initializeSessionWithAuth(int protocol, AuthenticationDTO auth, String deviceIp, int port, int timeout) {

		DirectAccessParams results = new DirectAccessParams();
		List<AuthenticationDTO> authenticationData = Lists.newArrayList();
		List<AuthenticationDTO> authenticationTestData = Lists.newArrayList();

		results.setModel(authenticationTestData);

		try {
			authenticationData.add(auth);

			// True every time, because the list was just created; the model ends up holding the
			// single supplied auth.
			if (authenticationTestData.size() < 1) {
				authenticationTestData.add(auth);
			}

			DirectAccessParams registerResults = registerSession(protocol, authenticationData.get(0), deviceIp, port, timeout);
			results.setToken(registerResults.getToken());
			if (registerResults.hasError()) {
				results.setResponse(registerResults.getResponse());
				results.getModel().clear();
			} else {
				getAppserverRelayInfo(results);
			}

		} catch (Exception e) {
			LOG.error("Error while loading management interface types", e);
		}
		return results;
	}

	/**
	 * The host is the app server's IP; the port is parsed from a system property and throws if
	 * that property is absent or not a number.
	 */
	private void getAppserverRelayInfo(DirectAccessParams results) {

		results.setListenerHost(OWAppServerUtility.getServerIP());
		results.setListenerPort(Integer.valueOf((String) System.getProperties().get("com.obviro.mediation.socket.relay.listen.port")));

	}

	/**
	 * Runs the equipment-credentials rule and filters the result through checkAuthList. It then
	 * picks one Telnet or SSH credential and fills the session's Authentication bean and enable
	 * credentials. With one credential, any other type clears the bean. With several and none of
	 * Telnet, SSH or SSHv2, the bean is left as it was.
	 */
	private void getAuth(RelaySessionInfo session) throws Exception {

		GetAllAuthenticationForEquipmentParamSet ps = new GetAllAuthenticationForEquipmentParamSet();
		ps.setEquipmentOid(new OWOID(session.getDeviceOid()));
		ps.setUseDesignatorForEMS(false);
		RedCellRuleEngineUtil.callRule("com.obviro.redcell.inventory.auth.GetAllAuthenticationForEquipment", ps);

		OWBaseVector<Credentials> credentials = ps.getCredentials();
		Credentials cred = null;
		RCBeanProxy authProxy = null, miProxy = null, mitProxy = null;

		// checkAuthList removes unusable entries from this same vector and may rewrite their
		// IPAddress, so the size checks below see the filtered list.
		if (!checkAuthList(credentials)) {
			session.setAuthBean(null);
		} else if (credentials.size() == 1) {
			String pType = (String) credentials.get(0).getManagementInterfaceType().get("Name");
			if (pType != null) {
				if (pType.equals("Telnet") || pType.equals("SSH") || pType.equals("SSHv2")) {
					cred = credentials.get(0);
				} else {
					session.setAuthBean(null);
				}
			} else {

				session.setAuthBean(null);
			}

		} else if (credentials.size() > 1) {
			// Prefer SSHv2, then SSH, then Telnet.
			int currentAuthPriority = 0;
			// An SSHv2 entry wins at once; otherwise the first SSH wins; otherwise the last Telnet
			// seen wins. Example: [Telnet A, Telnet B, SSH C, SSH D] picks C, and [Telnet A,
			// Telnet B] picks B.
			for (Credentials c : credentials) {
				String pType = (String) c.getManagementInterfaceType().get("Name");
				if (pType != null) {
					if (pType.equals("SSHv2")) {
						cred = c;
						break;
					} else if (pType.equals("SSH")) {
						if (1 > currentAuthPriority) {
							currentAuthPriority = 1;
							cred = c;
						}
					} else if (pType.equals("Telnet")) {
						if (currentAuthPriority == 0) {
							cred = c;
						}
					}
				}
			}
		}

		if (cred != null) {
			authProxy = cred.getAuthentication();
			miProxy = cred.getManagementInterface();
			mitProxy = cred.getManagementInterfaceType();
			Authentication cliAuth = new Authentication();

			String _ip = (String) miProxy.get("IPAddress");
			// Port and Timeout are unboxed, so a missing value throws and lands in
			// registerSession's inner catch. Timeout is stored in milliseconds, e.g. 30 becomes
			// 30000.
			int _port = (Integer) miProxy.get("Port");
			int timeout = ((Integer) miProxy.get("Timeout")).intValue() * 1000;

			cliAuth.setIPAddress(_ip);
			cliAuth.setTimeout(timeout);
			String pType = (String) mitProxy.get("Name");
			// The chosen credential is always Telnet, SSH or SSHv2, so one branch applies. Telnet
			// uses protocol 0 and SSH types take the interface type's Version value.
			if (pType != null && pType.equals("Telnet")) {
				cliAuth.setProtocol(0);
			} else if (pType != null && (pType.equals("SSH") || pType.equals("SSHv2"))) {
				cliAuth.setProtocol(((Integer)mitProxy.get("Version")).intValue());
			}

			cliAuth.setPort(_port);
			cliAuth.setPassword((String) authProxy.get("Password"));
			cliAuth.setUserName((String) authProxy.get("UserID"));

			session.setEnablePassword((String) authProxy.get("EnablePassword"));
			session.setEnableUser((String) authProxy.get("EnableUserID"));
			session.setAuthBean(cliAuth);
		}

	}

	/**
	 * Builds the bean from the caller's values instead of inventory. Only an
	 * ASCIIAuthenticationDTO is accepted; any other type leaves the session's bean unset. The
	 * timeout is given in seconds and stored in milliseconds.
	 */
	private void getAuth(int protocol, RelaySessionInfo session, AuthenticationDTO authDTO, String ip, int port,
			int timeout) throws Exception {
		ASCIIAuthenticationDTO auth;

		Authentication cliAuth = new Authentication();

		if (authDTO instanceof ASCIIAuthenticationDTO) {
			auth = (ASCIIAuthenticationDTO) authDTO;
			String _ip = ip;

			cliAuth.setIPAddress(_ip);
			cliAuth.setTimeout(timeout * 1000);
			cliAuth.setProtocol(protocol);

			cliAuth.setPort(port);
			cliAuth.setPassword(auth.getPassword());
			cliAuth.setUserName(auth.getUserId());

			session.setEnablePassword(auth.getEnablePassword());
			session.setEnableUser(auth.getEnableUserId());
			session.setAuthBean(cliAuth);
		}

	}

	/**
	 * Returns false for a null list and otherwise filters it in place, returning whether any
	 * entries remain. Entries missing an interface or interface type are dropped. HTTP, HTTPS,
	 * Simple Telnet and SNMP types are kept without further checks. Any other type is dropped if
	 * it lacks an authentication or a non-blank CutThruPanelName.
	 */
	private boolean checkAuthList(OWBaseVector<Credentials> credentials) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("checkAuthList");
        }
		if (credentials == null) {
			return false;
		}

		Vector<Credentials> _credsToRemove = new Vector<Credentials>();
		RCBeanProxy _mitProxy;
		RCBeanProxy _miProxy;
		RCBeanProxy _authProxy;
		String _typeName;
		if (LOG.isDebugEnabled()) {
			LOG.debug("checkAuthList: credentials.size() = " + credentials.size());
        }
		Enumeration<Credentials> _list = credentials.elements();
		while (_list.hasMoreElements()) {
			Credentials _cred = _list.nextElement();

			_mitProxy = _cred.getManagementInterfaceType();
			_miProxy = _cred.getManagementInterface();
			_authProxy = _cred.getAuthentication();

			_typeName = (_mitProxy != null) ? (String) _mitProxy.get("Name") : null;

			if (LOG.isDebugEnabled()) {
				LOG.debug("checkAuthList: typeName = " + _typeName);
	        }
			if (_mitProxy == null || _miProxy == null) {
				_credsToRemove.add(_cred);
			} else if (_typeName.equalsIgnoreCase("HTTP") || _typeName.equalsIgnoreCase("HTTPS")
					|| _typeName.equalsIgnoreCase("Simple Telnet") || _typeName.startsWith("SNMP")) {
				//do nothing;
			} else {

				if (_authProxy == null) {
					_credsToRemove.add(_cred);
				} else {

					String _cutThruPanelName = (String) _mitProxy.get("CutThruPanelName");
					if ((_cutThruPanelName == null) || _cutThruPanelName.trim().equals("")) {
						_credsToRemove.add(_cred);
					}
				}
			}

			// A non-blank TargetID is resolved through DNS and overwrites IPAddress; an
			// unresolvable name drops the entry. This also runs for entries already marked, so an
			// entry can be queued twice and the second remove finds nothing.
			if ((_miProxy != null) && (null != _miProxy.get("TargetID")) && !(((String) _miProxy.get("TargetID")).trim().isEmpty())) {
				try {
					InetAddress _address = InetAddress.getByName((String) _miProxy.get("TargetID"));
					String _ipAddr = _address.getHostAddress();
					_miProxy.set("IPAddress", _ipAddr);

				} catch (UnknownHostException _e) {
					LOG.warn("The direct access command handler could not resolve hostname: "
							+ _miProxy.get("TargetID") + " to an IP address.");
					_credsToRemove.add(_cred);
				}
			}
		}

		// Removals wait until the enumeration ends, so the vector is not changed while it is being
		// walked.
		Enumeration<Credentials> _removeList = _credsToRemove.elements();
		while (_removeList.hasMoreElements()) {
			credentials.remove(_removeList.nextElement());
		}

		return (credentials.size() != 0);

	}

	/**
	 * Uses the mediation agent tracked for the device IP, or the app server's IP when none is
	 * tracked. The port is always the relay listen port. Lookup errors are only logged, which
	 * leaves the session without a mediation host.
	 */
	private void getMedServerInfo(RelaySessionInfo session) {
		int listenPort = Integer.valueOf((String) System.getProperties().get("com.obviro.mediation.socket.relay.listen.port"));
		try {
			OWAssignmentBean medAgent = OWMedServerTrackerMBean.getInstance().getAgent(session.getDeviceIp());
			if (medAgent == null) {
				// this may be that we're running in environment without
				// a mediation server - installed only on the app server.
				session.setMedHost(OWAppServerUtility.getServerIP());
				session.setMedPort(listenPort);

			} else {
				session.setMedHost(medAgent.getIPAddress());
				session.setMedPartition(medAgent.getPartitionName());
				session.setMedPort(listenPort);
			}

		} catch (Exception e) {
			LOG.error("Error trying to find med server for device : "+session.getDeviceIp());
		}
	}

	/**
	 * Registers the session with the socket relay singleton so a client that presents the token
	 * can be relayed; exceptions go to the caller's inner catch.
	 */
	private void registerRelayPath(RelaySessionInfo session) throws Exception {

		OWSocketRelayMBean relayMBean = OWSocketRelayMBean.getInstance();
		if (OWAppServerUtility.isMediationServer()) {

			relayMBean.register(session);
		} else {

			relayMBean.register(session);
		}

	}

	/**
	 * The first pass creates the digest if needed and hashes the three inputs, the seed and a
	 * random nonce, then writes a 20-character token and stops. The token's shape is three
	 * letters, a dash, eight digits, a dash, five digits, a dash and one letter, e.g.
	 * "HQB-30718264-59201-K". The outer loop runs again only when no digest was produced.
	 */
	private synchronized String getKey(String deviceOid, String authOid, String userToken) throws Exception {
		StringBuffer buffer = new StringBuffer(15);
		byte[] digest = null;
		for (int i = 0; i < 10; i++) {
			try {

				if (i == 0) {
					if (md == null) {
						try {
							md = MessageDigest.getInstance("MD5");
						} catch (NoSuchAlgorithmException err) {
							//should not happen
						}
					}
				} else {
					for (int j = 0; j < 10; j++) {
						buffer.append(deviceOid);
						buffer.append(authOid);
						buffer.append(userToken);
					}
				}
			} catch (Exception ignore) {

			} finally {
				for (int j = 0; j < 10; j++) {
					StringBuffer input = new StringBuffer(100);
					input.append(deviceOid);
					input.append(authOid);
					input.append(userToken);
					// A fixed seed and a fresh nonce are mixed into every attempt along with the
					// caller's inputs.
					input.append(getSeed());
					byte[] nonce = new byte[16];
					random.nextBytes(nonce);
					try {
						md.reset();
						// String.getBytes uses the platform's default charset, so the input bytes
						// depend on the JVM's encoding.
						md.update(input.toString().getBytes());
						md.update(nonce);
						digest = md.digest();
						break;
					} catch (Exception err) {
						digest = null;  //it should not happen.
					}
				}
			}
			if (digest != null) {

				//put short form of the digest into the buffer
				for (int k = 0; k < 20; k++) {
					// The MD5 digest has 16 bytes, so token positions 16 to 19 reuse bytes 0 to 3.
					int pos = k % digest.length;

					// Positions 3, 12 and 18 are dashes, positions 4 to 17 (other than 12) are
					// digits, and positions 0 to 2 and 19 are letters.
					if (k == 3 || k == 12 || k == 18) {
						buffer.append("-");
					} else if (k >= 3 && k <= 18) {
						// Example: byte -23 has absolute value 23, and 23 % 10 gives the digit 3.
						buffer.append("" + Math.abs(digest[pos]) % 10);
					} else {
						// Maps a byte to 'A' to 'Z'. Example: byte -7 gives 7 % 26 + 65 = 72,
						// which is 'H'.
						buffer.append((char) (Math.abs(digest[pos]) % 26 + 65));
					}
				}
				break; //do not need to redo the i-loop.
			}
		}
		return buffer.toString();
	}

	/**
	 * Supplies the fixed seed that getKey mixes into every token digest.
	 */
	private static String getSeed() {
		return "rKcbrEidgYe";
	}

	/**
	 * Follows the same order as the oid-based registerSession but takes its login from the DTO,
	 * and sets no owner on the session.
	 */
	private DirectAccessParams registerSession(int protocol, AuthenticationDTO auth, String deviceIp, int port,
			int timeout) {
		DirectAccessParams results = new DirectAccessParams();

		getAppserverRelayInfo(results);
		// With the device and auth oids empty, the token differs between calls only by the
		// caller's session id and the random nonce.
		String deviceOid = "";
		String authOid = "";
		String key = null;
		//Create the Direct Access Session
		RelaySessionInfo newSession = new RelaySessionInfo(key, deviceOid, deviceIp, authOid);

		try {

			key = getKey(deviceOid, authOid, context.getSessionId());
			results.setToken(key);

			newSession.setKey(key);

			try {

				getAuth(protocol, newSession, auth, deviceIp, port, timeout);

				if (newSession.getAuthBean() != null) {

					getMedServerInfo(newSession);
					registerRelayPath(newSession);
				} else {
					LOG.debug("Error while retrieving authentication bean. No roles setup.");
					results.setResponse(NVSError.create(NVSErrorType.ERROR, "No Valid CLI Auths for this device and role. "));
					results.getModel().clear();
				}
			} catch (Exception e) {
				LOG.debug("Error while retrieving authentication bean.", e);
				results.setResponse(NVSError.create(NVSErrorType.ERROR, "No Valid CLI Auths for this device. "));
			}
		} catch (Exception e) {
			LOG.error("Error while tring to register CLI session.");
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error creating device session. " + e.getMessage()));
		}
		return results;
	}

	/**
	 * This method uses the owner variable to retrieve the following information:
	 * 		if one exists:
	 * 			- The default newLine seq. for the support command specific to the driver
	 * 		if one does not exist:
	 * 			- the default "LF" new line sequence
	 * @param owner
	 * @return the newLine seq. to use for the specific owner --or-- the default "LF" line terminator.
	 */
	public lineEndType getDriverLineEndType(String owner) {
		// Only the exact, case-sensitive values "LF", "CR", "CRLF" and "LFCR" are mapped. Anything
		// else falls through to the warnings and LF, including a missing profile or interface, an
		// empty value, or "lf".
		Profile profile = ProfileCache.getInstance().getProfile(owner);
		DeviceInterface driverIntf = null;

		if (profile != null) {
			driverIntf = profile.getDeviceInterface();
			if (driverIntf != null) {
				String lfType = driverIntf.getSendLineEnd();
				if ((lfType != null) && !lfType.isEmpty()) {
					if (lfType.equals("LF")) {
						return lineEndType.LF;
					}
					if (lfType.equals("CR")) {
						return lineEndType.CR;
					}
					if (lfType.equals("CRLF")) {
						return lineEndType.CR_LF;
					}
					if (lfType.equals("LFCR")) {
						return lineEndType.LF_CR;
					}
				}
			}
		}

		LOG.warn("getLineEndType> couldn't retrieve sendLineEnd for: " + owner + "! Returning default of LF.");
		LOG.warn("profile = " + profile);
		LOG.warn("driverIntf = " + driverIntf);

		return lineEndType.LF;
	}

}
