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
            // FilenameUtils.normalize returns null when ".." climbs above the root, and a null
            // result then becomes the text "null" on the next join.
            result = FilenameUtils.normalize(FilenameUtils.separatorsToSystem(result) + File.separator + FilenameUtils.separatorsToSystem(path));
        }
        return result;
    }
}
