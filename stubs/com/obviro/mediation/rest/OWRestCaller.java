// Stand-in for the host platform: outbound web calls. This server reaches no network, so a test
// of a proxy server answers 503 (Service Unavailable) with a message as its entity.
package com.obviro.mediation.rest;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Link;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

public class OWRestCaller {

    public static Response testProxyServer(ProxyServer proxyServer) {
        final String message = "Proxy server " + proxyServer.getHost() + ":" + proxyServer.getPort()
                + " not reachable: this server has no network access";
        return new Response() {
            public int getStatus() {
                return Status.SERVICE_UNAVAILABLE.getStatusCode();
            }

            public StatusType getStatusInfo() {
                return Status.SERVICE_UNAVAILABLE;
            }

            public Object getEntity() {
                return message;
            }

            public <T> T readEntity(Class<T> entityType) {
                // Asking for a type that String cannot be cast to throws ClassCastException here.
                // JAX-RS readEntity reports content it cannot map to the requested type with
                // ProcessingException.
                return entityType.cast(message);
            }

            public <T> T readEntity(GenericType<T> entityType) {
                throw new IllegalStateException("The entity is text");
            }

            public <T> T readEntity(Class<T> entityType, Annotation[] annotations) {
                return readEntity(entityType);
            }

            public <T> T readEntity(GenericType<T> entityType, Annotation[] annotations) {
                return readEntity(entityType);
            }

            public boolean hasEntity() {
                return true;
            }

            public boolean bufferEntity() {
                return false;
            }

            // Does nothing, so the entity can still be read after close in this stub. In JAX-RS,
            // reading or buffering the entity of a closed Response throws IllegalStateException.
            public void close() {
            }

            public MediaType getMediaType() {
                return MediaType.TEXT_PLAIN_TYPE;
            }

            public Locale getLanguage() {
                return null;
            }

            public int getLength() {
                return message.length();
            }

            public Set<String> getAllowedMethods() {
                return Collections.emptySet();
            }

            public Map<String, NewCookie> getCookies() {
                return Collections.emptyMap();
            }

            public EntityTag getEntityTag() {
                return null;
            }

            public Date getDate() {
                return null;
            }

            public Date getLastModified() {
                return null;
            }

            public URI getLocation() {
                return null;
            }

            public Set<Link> getLinks() {
                return Collections.emptySet();
            }

            public boolean hasLink(String relation) {
                return false;
            }

            public Link getLink(String relation) {
                return null;
            }

            public Link.Builder getLinkBuilder(String relation) {
                return null;
            }

            public MultivaluedMap<String, Object> getMetadata() {
                return new MultivaluedHashMap<String, Object>();
            }

            public MultivaluedMap<String, String> getStringHeaders() {
                return new MultivaluedHashMap<String, String>();
            }

            public String getHeaderString(String name) {
                return null;
            }
        };
    }
}
