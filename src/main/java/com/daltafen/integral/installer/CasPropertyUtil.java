/*
 * Loads a properties file into a Properties object, and merges two property sets so that the keys
 * of the new set are kept while values already present in the old set win.
 */
package com.daltafen.integral.installer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CasPropertyUtil {
    
    public static Properties readProperties(String filePath) throws IOException {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(filePath));
            Properties prop = new Properties();
            // Properties.load(InputStream) reads the bytes as ISO 8859-1 and resolves backslash
            // escapes and continuation lines.
            prop.load(is);
            return prop;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    
                }
            }
        }
    }
    
    /**
     * Only keys of newProps reach the result; for example new {a=1, b=2} with old {a=9, c=3} gives
     * {a=9, b=2}, and c is dropped.
     */
    public static Properties mergeProperties(Properties newProps, Properties oldProps) {
        Properties merge = new Properties();
        for(Object key : newProps.keySet()) {
            String value = null;
            if (oldProps.containsKey(key)) {
                value = oldProps.getProperty((String) key);
            } else {
                value = newProps.getProperty((String) key);
            }
            merge.setProperty((String) key, value);
        }
        return merge;
    }
}
