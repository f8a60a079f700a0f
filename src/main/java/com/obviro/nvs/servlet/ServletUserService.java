/*
 * Reads HTTP Basic credentials from a request and hands out one read-only Subject per UserKey. The
 * subjects are held in a static concurrent map that all threads share.
 */
package com.obviro.nvs.servlet;

import com.obviro.common.collections.Tuples;
import com.obviro.extensions.OWUserPrincipal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * The callers of the servlet: their credentials, and one subject per user key.
 */
public final class ServletUserService implements ServletDefs {

	/**
	 * Entries are only ever added. Because the key includes the password, each distinct pair of
	 * name and password gets its own subject.
	 */
	private static final Map<UserKey, Subject> SUBJECTS = new ConcurrentHashMap<UserKey, Subject>();

	private ServletUserService() {
	}

	/**
	 * Reads the HTTP Basic credentials of the request.
	 * 
	 * @param req
	 *            the HTTP request
	 * @return user name and password; both <code>null</code> when the request
	 *         carries no Basic credentials
	 */
	public static Tuples.T2<String, String> getCredentials(final HttpServletRequest req) {
		final String header = req.getHeader(AUTHORIZATION);
		// The scheme name is matched ignoring case, so "basic " also passes.
		if (header != null && header.regionMatches(true, 0, BASIC, 0, BASIC.length())) {
			try {
				final String decoded = new String(Base64.getDecoder().decode(
						header.substring(BASIC.length()).trim()), StandardCharsets.UTF_8);
				// The split is at the first colon, so a password may contain colons: "user:pa:ss"
				// gives ("user", "pa:ss"). A colon at position 0, or no colon at all, yields no
				// credentials.
				final int colon = decoded.indexOf(':');
				if (colon > 0) {
					return Tuples.t(decoded.substring(0, colon), decoded.substring(colon + 1));
				}
			} catch (final IllegalArgumentException e) {
				// not Base64: no credentials
			}
		}
		return Tuples.t(null, null);
	}

	/**
	 * Returns the subject of the given user key, made once per key.
	 * 
	 * @param key
	 *            the user key
	 * @return the subject, or <code>null</code> when the key names no user
	 */
	public static Subject get(final UserKey key) {
		if (key == null || StringUtils.isBlank(key.getUserName())) {
			return null;
		}
		// computeIfAbsent builds the subject at most once per key, even under concurrent calls.
		// With a null password, as with the system key, no private credential is added.
		return SUBJECTS.computeIfAbsent(key, k -> {
			final Subject subject = new Subject();
			subject.getPrincipals().add(new OWUserPrincipal(k.getUserName()));
			if (k.getPassword() != null) {
				subject.getPrivateCredentials().add(k.getPassword());
			}
			// The subject is made read-only because one instance is shared by every caller with an
			// equal key, and its principal and credential sets then refuse changes.
			subject.setReadOnly();
			return subject;
		});
	}
}
