package com.galvarel.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's basic config from its assets. The callers hold no Context, so the file is read
 * through the class loader, which finds the assets in an APK too.
 */
public class PropertiesUtils {

    public static final String BASIC_CONFIG = "assets/basic_config.properties";

    /**
     * Returns the value under key, or null when the key or the file is missing.
     */
    public static String getBasicConfigValueFromAssets(String key) {
        InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(BASIC_CONFIG);
        if (in == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
