package com.daltafen.integral.installer;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class FilePathUtil {
    
    /**
     * Joins each child onto the result in turn, converting separators to the platform form and
     * normalizing after every step.
     */
    public static String concatPath(String parent, String ...child) {
        String result = FilenameUtils.separatorsToSystem(parent);
        for(String path : child) {
            String joined = FilenameUtils.separatorsToSystem(result) + File.separator + FilenameUtils.separatorsToSystem(path);
            // FilenameUtils.normalize returns null when ".." climbs above the start of the path,
            // as in a relative "../old"; the joined path is then kept as it is.
            String normalized = FilenameUtils.normalize(joined);
            result = normalized != null ? normalized : joined;
        }
        return result;
    }
}
