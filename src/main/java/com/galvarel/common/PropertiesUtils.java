/*
 * Loads a properties file from the classpath on the first lookup and answers every later lookup
 * from the copy kept in a static field.
 */
package com.galvarel.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's basic config from its assets. The callers hold no Context, so the file is read
 * through the class loader, which finds the assets in an APK too. It is read once and kept.
 */
public class PropertiesUtils {

    public static final String BASIC_CONFIG = "assets/basic_config.properties";

    private static Properties basicConfig;

    /**
     * Returns the value under key, or null when the key or the file is missing.
     */
    public static synchronized String getBasicConfigValueFromAssets(String key) {
        // Once set, basicConfig is never reloaded: a missing file leaves it empty, so every key
        // answers null until the process restarts.
        if (basicConfig == null) {
            basicConfig = new Properties();
            InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(BASIC_CONFIG);
            if (in != null) {
                try {
                    basicConfig.load(in);
                    in.close();
                } catch (IOException e) {
                    // A load that fails midway drops any keys already read, so callers see either
                    // the whole file or nothing.
                    basicConfig.clear();
                }
            }
        }
        return basicConfig.getProperty(key);
    }
}
