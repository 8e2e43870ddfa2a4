/*
 * Tests that path joining accepts either separator, collapses "." and ".." segments, and returns
 * the result with the platform separator.
 */
package com.daltafen.integral.installer;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FilePathUtilTest {

    /**
     * Converts the expected path to the platform separator so the same assertions hold on Windows
     * and Unix.
     */
    private static String system(String path) {
        return path.replace('/', File.separatorChar);
    }

    @Test
    public void joinsMixedSeparatorsAndResolvesDotDot() {
        // Trace: /srv/old/.. gives /srv, then new; conf\x/.. gives conf; ./ adds nothing.
        assertEquals(system("/srv/new/conf/catalina.properties"),
                FilePathUtil.concatPath("/srv/old/../new", "conf\\x/..", "./catalina.properties"));
    }

    @Test
    public void keepsParentThatBeginsWithDotDot() {
        // A ".." with no parent segment before it stays in the result.
        assertEquals(system("../old/conf/casserver.p12"),
                FilePathUtil.concatPath("../old", "conf", "casserver.p12"));
    }
}
