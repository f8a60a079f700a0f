/*
 * Declares operations on the subscribers of an edit key and the consumers of a service: listing
 * them, adding or updating a subscriber with its auto-update flag, and creating, removing and
 * saving consumers. Every method except subscribersForKey declares NVServiceException.
 */
package com.obviro.nvsi.sc;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.IEditKey;
import java.util.List;

@Service("com.obviro.nvs.sc.SubscriberService")
public interface ISubscriberService {

    List<BeanEntity> subscribersForKey(IEditKey key);

    List<BeanEntity> consumersForService(String serviceId) throws NVServiceException;

    void addUpdateSubscriber(IEditKey key, String subscriberId, boolean isAutoUpdate) throws NVServiceException;

    BeanObject createServiceConsumer(String serviceId) throws NVServiceException;

    void removeServiceConsumer(String serviceId, String consumerId) throws NVServiceException;

    void saveConsumerChanges(BeanObject bo) throws NVServiceException;

    /**
     * The varargs parameter lets one call remove several subscribers of the same key.
     */
    void removeSubscriber(IEditKey key, String... subscriberIds) throws NVServiceException;
}
