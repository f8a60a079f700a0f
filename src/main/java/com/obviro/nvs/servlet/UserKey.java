/*
 * An immutable pair of user name and password. equals and hashCode cover both fields, so equal
 * pairs find the same entry in a hash map. The private constructor leaves getSystem and get as the
 * only ways to make one, and get always creates a new instance.
 */
package com.obviro.nvs.servlet;

import java.util.Objects;

/**
 * Identifies a caller by user name and password; the key of a cached subject.
 */
public final class UserKey {

	/**
	 * The null password means the subject made for this key carries no private credential.
	 */
	private static final UserKey SYSTEM = new UserKey(ServletDefs.SYSTEM_USER, null);

	private final String userName;
	private final String password;

	private UserKey(final String userName, final String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * @return the key of the host's system user
	 */
	public static UserKey getSystem() {
		return SYSTEM;
	}

	/**
	 * @return the key of the given credentials
	 */
	public static UserKey get(final String userName, final String password) {
		return new UserKey(userName, password);
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof UserKey)) {
			return false;
		}
		final UserKey other = (UserKey) o;
		return Objects.equals(userName, other.userName) && Objects.equals(password, other.password);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userName, password);
	}
}
