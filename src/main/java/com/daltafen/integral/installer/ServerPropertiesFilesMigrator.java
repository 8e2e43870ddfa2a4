/*
 * Copies server configuration from an old install into a new one from the command line. The main
 * method takes the old home, the new home and a setting of PORTAL or CAS. It then picks the
 * matching table from IntegralPropertiesFiles, and migratePropertiesFiles walks that table file by
 * file. Messages are gathered in a list and printed only at the end, even when an exception stops
 * the run.
 */
package com.daltafen.integral.installer;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class ServerPropertiesFilesMigrator {
    

    /**
     * The arguments are, in order, the old server home, the new server home, and PORTAL or CAS;
     * the setting is compared case-sensitively.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            throw new RuntimeException("ERROR: Program expects 3 command-line arguments!");
        }
        System.out.println("Migrate Server Configuration Files");
        System.out.println("    From: \t" + args[0]);
        System.out.println("    To: \t" + args[1]);
        System.out.println("    Setting: \t" + args[2]);

        List<String> logs = new LinkedList<String>();
        try {
            if ("PORTAL".equals(args[2])) {
                // The argument order is swapped here, because migratePropertiesFiles takes the
                // destination home first and the source home second.
                migratePropertiesFiles(args[1], args[0], IntegralPropertiesFiles.getPortalCfgFiles(), logs);
            } else if ("CAS".equals(args[2])) {
                migratePropertiesFiles(args[1], args[0], IntegralPropertiesFiles.getCasCfgFiles(), logs);
            } else {
                throw new RuntimeException("ERROR: Invalid value \"" + args[2] + "\" for the third argument. Should be \"PORTAL\" or \"CAS\".");
            }
        } finally {
            // This runs in the finally block, so the messages gathered before an IOException are
            // still printed before the exception leaves main.
            for (String log : logs) {
                System.out.println(log);
            }
        }

    }

    /**
     * For a file with keys, the new file must already exist, because replacePropertiesInFile reads
     * it first and throws otherwise, which ends the whole loop. A whole-file copy instead creates
     * or overwrites the destination.
     */
    public static void migratePropertiesFiles(String toServerHomePath, String fromServerHomePath, Map<String, List<String>> cfgFiles, List<String> logs) throws IOException {
        String files = "[INFO] MIGRATE THE FOLLOWING FILES FROM OLD BUILD:\n";
        for (String file : cfgFiles.keySet()) {
            files += "    " + file + "\n";
        }
        logs.add(files);

        for (Map.Entry<String, List<String>> entry : cfgFiles.entrySet()) {
            String filePath = entry.getKey();
            logs.add("[INFO] MIGRATING_FILE - " + FilenameUtils.separatorsToSystem(filePath));

            String oldFilePath = FilePathUtil.concatPath(fromServerHomePath, filePath);
            String newFilePath = FilePathUtil.concatPath(toServerHomePath, filePath);

            // A missing old file is skipped with a warning, and the new file stays as shipped.
            if (!new File(oldFilePath).exists()) {
                logs.add("[WARN] FILE_NOT_FOUND - " + oldFilePath);
                continue;
            }

            // The copy into a set removes duplicate keys.
            Set<String> propNames = new HashSet<String>(entry.getValue());

            if (!propNames.isEmpty()) {
                Properties oldProps = PropertiesUtil.readPropertiesFile(oldFilePath);

                // keep only the listed properties
                for (Object key : new HashSet<Object>(oldProps.keySet())) {
                    if (!propNames.contains(key)) {
                        oldProps.remove(key);
                    }
                }
                
                for (String propName : propNames) {
                    if (!oldProps.containsKey(propName)) {
                        logs.add("[WARN] PROP_NOT_FOUND - " + propName + " not found in " + oldFilePath);
                    }
                }

                // oldProps now holds only the listed keys found in the old file. Only those keys
                // that also exist in the new file, as exact key=value lines, get their values
                // replaced.
                PropertiesUtil.replacePropertiesInFile(newFilePath, oldProps);
            } else {
                // no property list: copy the whole file
                FileUtils.copyFile(new File(oldFilePath), new File(newFilePath));
            }
        }
    }
}
