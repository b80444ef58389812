package com.global.sdk.util;

import com.global.sdk.NCGSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings file in assets, gm_config.properties: the value of section/key is read from
 * the line "section.key=value". It also holds the SDK server's URL.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Properties values = new Properties();

    private ConfigManager() {
        try (InputStream in = NCGSDK.getApplication().getAssets().open("gm_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("gm_config.properties is missing from assets", e);
        }
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getValue(String section, String key) {
        return values.getProperty(section + "." + key, "");
    }

    /** True when the settings turn on the automated-test toasts. */
    public boolean autoTestStatus() {
        return StringUtils.isEquals(getValue("test", "auto"), "1");
    }
}
