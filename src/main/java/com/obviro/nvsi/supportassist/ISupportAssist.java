/*
 * Declares the SupportAssist operations: saving and reading the config, testing proxy settings
 * passed as separate values, and opting devices in or out by their equipment manager oids.
 */
package com.obviro.nvsi.supportassist;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.supportassist.model.SupportAssistConfigData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;

import java.util.List;

/**
 * The SupportAssist settings, and opting devices in or out of it.
 */
@Service("com.obviro.nvs.supportassist.SupportAssistImpl")
public interface ISupportAssist {

    ModificationParams saveSupportAssistConfigs(SupportAssistConfigData data);

    SupportAssistConfigData getSupportAssistConfigs();

    /**
     * The port is an Integer, so it may be passed as null.
     */
    ValidationParams testProxyServerConfigs(String host, String protocol, Integer port, String user, String password);

    ReturnParams optInForDevices(List<String> equipMgrOIDs);

    ReturnParams optOutForDevices(List<String> equipMgrOIDs);
}
