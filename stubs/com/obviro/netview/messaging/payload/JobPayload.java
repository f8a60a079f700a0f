// Stand-in for the host platform: the payload of a job started or complete message; as an action's
// payload its token is the job id.
package com.obviro.netview.messaging.payload;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

public class JobPayload extends PayloadAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean success;

    public static JobPayload create(String id, String name, boolean success) {
        return create(id, name, success, null);
    }

    public static JobPayload create(String id, String name, boolean success, NVSError error) {
        JobPayload payload = new JobPayload();
        payload.id = id;
        payload.token = id;
        payload.name = name;
        payload.success = success;
        payload.error = error;
        return payload;
    }

    public static JobPayload create(String id, boolean success, NVSError error) {
        return create(id, null, success, error);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public NVSError getError() {
        return error;
    }

    public void setError(NVSError error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }
}
