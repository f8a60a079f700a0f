// Stand-in for the host platform: runs work as a domain.
package com.obviro.transport.messaging;


import java.util.concurrent.Callable;
public interface IDomains {

    <T> T runAs(long domainId, Callable<T> work) throws Exception;
}
