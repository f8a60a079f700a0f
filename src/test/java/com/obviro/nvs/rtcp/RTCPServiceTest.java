/*
 * Asks the RTCP service for one detail line of a session that has no collected data and expects
 * null instead of an empty line.
 */
package com.obviro.nvs.rtcp;

import static org.junit.Assert.assertNull;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.rtcp.IRTCPService;

import org.junit.Test;

public class RTCPServiceTest {

    @Test
    public void aSessionWithoutCollectedRtcpDataHasNoDetailLine() throws Exception {
        // no RTCP collector runs here, so a session has no chart lines
        assertNull(WebAppServer.service(IRTCPService.class).getDetailData("RTCPSession::call-1", "Jitter (ms)"));
    }
}
