/*
 * Tests the property merge, line-by-line rewriting of values in a file, and reading a file that
 * does not exist.
 */
package com.daltafen.integral.installer;

import static com.daltafen.integral.installer.ServerPropertiesFilesMigratorTest.read;
import static com.daltafen.integral.installer.ServerPropertiesFilesMigratorTest.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mergeKeepsNewKeysAndLetsOldValuesWin() {
        Properties newProps = new Properties();
        newProps.setProperty("a", "new");
        newProps.setProperty("b", "new");
        newProps.setProperty("c", "new");
        Properties oldProps = new Properties();
        oldProps.setProperty("a", "old");
        oldProps.setProperty("b", "");
        oldProps.setProperty("gone", "old");

        // Keys only in oldProps ("gone") are left out, and an empty old value still replaces the
        // new one.
        Properties merged = PropertiesUtil.mergeProperties(newProps, oldProps);

        Properties expected = new Properties();
        expected.setProperty("a", "old");
        expected.setProperty("b", "");
        expected.setProperty("c", "new");
        assertEquals(expected, merged);
    }

    @Test
    public void replaceChangesOnlyWholeLinesOfGivenKeys() throws IOException {
        File home = tmp.getRoot();
        // The file mixes traps: a non-ASCII comment, commented-out and prefixed copies of "a", a
        // key with spaces around "=", and a value with an escaped backslash.
        write(home, "f.properties", "# caf\u00e9\n# a=1\n#a=1\nxa=1\na=1\nb = 2\nc=C:\\\\new\n");
        Properties props = new Properties();
        props.setProperty("a", "$2\\x\u4e2d");
        props.setProperty("b", "3");
        props.setProperty("c", "C:\\old");
        props.setProperty("absent", "4");

        // "absent" has no line in the file, and the expected text shows that no line is added for
        // it.
        PropertiesUtil.replacePropertiesInFile(new File(home, "f.properties").getPath(), props);

        assertEquals("# caf\u00e9\n# a=1\n#a=1\nxa=1\na=$2\\\\x\\u4e2d\nb = 2\nc=C:\\\\old\n",
                read(home, "f.properties"));
    }

    /**
     * A missing file raises FileNotFoundException rather than yielding empty properties.
     */
    @Test(expected = FileNotFoundException.class)
    public void readOfMissingFileThrows() throws IOException {
        PropertiesUtil.readPropertiesFile(new File(tmp.getRoot(), "missing.properties").getPath());
    }
}
