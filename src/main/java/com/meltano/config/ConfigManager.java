/*
 * Reads config.properties as UTF-8 once, during class initialization, into the Properties of one
 * shared instance. Every lookup then goes through getConfigValue, and getConfigBooleanValue is
 * built on it, so boolean settings obey the same precedence.
 */
package com.meltano.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The application's settings, read once from config.properties on the classpath. A system
 * property of the same name takes the place of the file's value (mvn -DisSynPortalUser=false ...).
 */
public class ConfigManager
{
    private static ConfigManager instance = new ConfigManager();

    private Properties properties = new Properties();

    private ConfigManager()
    {
        InputStream in = ConfigManager.class.getResourceAsStream("/config.properties");
        try
        {
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("config.properties: " + e);
        }
    }

    public static ConfigManager getInstance()
    {
        return instance;
    }

    /**
     * The value of key, or null when it is set nowhere.
     */
    public String getConfigValue(String key)
    {
        // The file value is only the default of System.getProperty, so any -D setting wins even
        // when the file has the key.
        return System.getProperty(key, properties.getProperty(key));
    }

    public boolean getConfigBooleanValue(String key, boolean defaultValue)
    {
        String value = getConfigValue(key);
        if (value == null)
            return defaultValue;
        // Boolean.valueOf ignores case and accepts only true, so " TRUE " gives true after the
        // trim, while yes or 1 give false.
        return Boolean.valueOf(value.trim()).booleanValue();
    }
}
