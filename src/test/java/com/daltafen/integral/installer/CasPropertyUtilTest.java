/*
 * Tests that the properties reader and merger keep only the keys of the first file, taking each of
 * their values from the second file where that file also has the key.
 */
package com.daltafen.integral.installer;

import static com.daltafen.integral.installer.ServerPropertiesFilesMigratorTest.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CasPropertyUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readAndMergeLetOldValuesWinOverNewKeys() throws IOException {
        // The new file has two keys plus a comment line; the old file has an empty ldap.url and a
        // key that the new file lacks.
        write(tmp.getRoot(), "new.properties", "# new\nldap.url=ldap://localhost:389\nldap.login=admin\n");
        write(tmp.getRoot(), "old.properties", "ldap.url=\nold.only=x\n");

        Properties merged = CasPropertyUtil.mergeProperties(
                CasPropertyUtil.readProperties(new File(tmp.getRoot(), "new.properties").getPath()),
                CasPropertyUtil.readProperties(new File(tmp.getRoot(), "old.properties").getPath()));

        // Expected result: the empty old ldap.url beats the new value, ldap.login keeps its new
        // value, and old.only is dropped.
        Properties expected = new Properties();
        expected.setProperty("ldap.url", "");
        expected.setProperty("ldap.login", "admin");
        assertEquals(expected, merged);
    }
}
