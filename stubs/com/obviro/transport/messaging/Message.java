// Stand-in for the host platform: a message sent back to a remote caller.
package com.obviro.transport.messaging;

import com.obviro.netview.messaging.payload.PDFPayload;
import java.io.Serializable;

public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Priority {
        LOW, DEFAULT, HIGH
    }

    private RemoteContext remoteContext;
    private String topic;
    private String messageId;
    private Serializable payload;
    private Priority priority = Priority.DEFAULT;

    public Message() {
    }

    public Message(RemoteContext remoteContext, String topic, Serializable payload) {
        this(remoteContext, topic, null, payload);
    }

    public Message(RemoteContext remoteContext, String topic, String messageId, Priority priority) {
        this(remoteContext, topic, messageId, (Serializable) null);
        this.priority = priority;
    }

    public Message(RemoteContext remoteContext, String topic, String messageId, Serializable payload) {
        this.remoteContext = remoteContext;
        this.topic = topic;
        this.messageId = messageId;
        this.payload = payload;
    }

    public static Message create(RemoteContext remoteContext, String topic, String messageId, Serializable payload) {
        return new Message(remoteContext, topic, messageId, payload);
    }

    public static Message create(RemoteContext remoteContext, String topic, Serializable payload) {
        return new Message(remoteContext, topic, payload);
    }

    public RemoteContext getRemoteContext() {
        return remoteContext;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessageId() {
        return messageId;
    }

    public Serializable getPayload() {
        return payload;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Message[" + topic + ": " + messageId + "]";
    }

    public Message(RemoteContext remoteContext, String topic, String messageId, PDFPayload payload) {
        this(remoteContext, topic, messageId, (Serializable) payload);
    }
}
