package com.daltafen.integral.installer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Reads, merges and rewrites properties files for the migrator.
 */
public class PropertiesUtil {
    
    /**
     * Read properties from a file.
     *
     * @param filePath the file path
     * @return the properties
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static Properties readPropertiesFile(String filePath) throws IOException {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(filePath));
            Properties props = new Properties();
            props.load(is);
            return props;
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
     * Merge the new properties and the old properties, remain the property keys of the new. The value will be updated
     * by the value in the old if key exists.
     *
     * @param newProps the new props
     * @param oldProps the old props
     * @return the properties
     */
    public static Properties mergeProperties(Properties newProps, Properties oldProps) {
        // Output keys always match newProps; keys found only in oldProps are dropped.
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
    
    /**
     * Replace the values of properties specified by the set of key-value pairs in the file.
     *
     * @param filePath the file path
     * @param props the properties which values need to be replaced
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void replacePropertiesInFile(String filePath, Properties props) throws IOException {
        // Rewrites text instead of saving through Properties.store so that comments, key order and
        // formatting in the file survive.
        File f = new File(filePath);
        Properties oldProps = readPropertiesFile(filePath);
        // Reads and writes as ISO 8859-1, as Properties.load does, so the text matches the loaded
        // values and bytes of other lines are kept as they are.
        String content = FileUtils.readFileToString(f, StandardCharsets.ISO_8859_1);
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String key = e.getKey().toString();
            // Keys absent from the target file are skipped, so this never adds new lines.
            if (oldProps.containsKey(key)) {
                // Matches only the exact text "key=value" with the value escaped as escapeValue
                // does; a line written as "key = value", or with other escapes, does not match and
                // is left as it is.
                String oldPropString = key + "="
                        + escapeValue(oldProps.getProperty(key));
                String newPropString = key + "="
                        + escapeValue(e.getValue().toString());
                // Replaces only a whole line, so "a=1" inside "xa=1" or "#a=1" stays as it is.
                content = content.replaceAll("(?m)^" + Pattern.quote(oldPropString) + "$",
                        Matcher.quoteReplacement(newPropString));
            }
        }
        FileUtils.write(f, content, StandardCharsets.ISO_8859_1);
    }

    /**
     * Escapes a loaded value so that Properties.load reads the written text back as the same value.
     *
     * @param value the loaded value
     * @return the value as it is written in an ISO 8859-1 properties file
     */
    private static String escapeValue(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c > 0xff) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
