package com.obviro.nvsi.settings;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.BaseOutParams;

import java.io.Serializable;

/**
 * Saves and reads system settings through a settings type whose public fields carry the Setting
 * annotation, each naming its option.
 */
@Service("com.obviro.nvs.core.SettingsServiceImpl")
public interface SettingsService {

    <T extends Serializable> BaseOutParams save(T settings);

    <T extends Serializable> T get(Class<T> type);
}
