/*
 * Builds Hessian client proxies for remote services. It widens the accepted address form: a full
 * http or https URL passes through unchanged, and anything else is treated as host and port,
 * becoming an http URL with this factory's path appended. setURLPath must be called before create
 * for the path to take effect.
 */
package com.obviro.nvsi.factory;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

/**
 * Makes Hessian proxies of remote services. An address that is not an http(s) URL is taken as
 * host:port and gets the URL path of this factory.
 */
public class NetViewProxyFactory extends HessianProxyFactory {
    /**
     * Starts empty; only addresses without an http(s) prefix use it.
     */
    private String urlPath = "";

    public void setURLPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Object create(Class api, String address) throws MalformedURLException {
        String url = address.startsWith("http://") || address.startsWith("https://") ? address
                : "http://" + address + "/" + urlPath;
        return super.create(api, url);
    }
}
