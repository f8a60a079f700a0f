package com.obviro.nvs.servlet;

/**
 * Names shared by the servlets of the bridge services.
 */
public interface ServletDefs {

	/** Authorization header of HTTP Basic credentials. */
	String AUTHORIZATION = "Authorization";

	/** Scheme prefix of HTTP Basic credentials. */
	String BASIC = "Basic ";

	/** Name of the host's system user. */
	String SYSTEM_USER = "OWSystem";
}
