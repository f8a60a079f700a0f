// Stand-in for the host platform: the client-side service that receives messages.
package com.obviro.transport.messaging;

public interface IRemoteMessageService {
    void doSend(Message message);
}
