/*
 * Runs the migrator's main end to end against two temporary server homes, an old one and a new
 * one. Each test writes files into both homes, calls main with the old home, the new home and a
 * mode of PORTAL or CAS, then checks the files in the new home and the captured console output.
 * The tests cover carrying listed keys, warnings for missing files and keys, copying the keystore,
 * refusal of bad arguments, and homes given as relative paths.
 */
package com.daltafen.integral.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerPropertiesFilesMigratorTest {

    /**
     * Paths relative to a home directory, joined with oldHome or newHome.
     */
    private static final String CATALINA = "conf/catalina.properties";
    private static final String URL_VI = "webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl_vi.properties";
    private static final String CAS_PROPS = "webapps/cas/WEB-INF/classes/integral.properties";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Recreated before each test under the rule's folder, so tests share no files.
     */
    private File oldHome;
    private File newHome;

    @Before
    public void makeHomes() throws IOException {
        oldHome = tmp.newFolder("old");
        newHome = tmp.newFolder("new");
    }

    @Test
    public void portalCarriesListedKeysAndWarnsOnWhatIsMissing() throws IOException {
        write(oldHome, CATALINA, "ldapServer.url=ldap://old:389\nother=old\n");
        // The new catalina file holds a comment, an unlisted key, a listed key and a blank line,
        // so the assertion proves that only listed values change and layout is kept.
        write(newHome, CATALINA, "# shipped\nother=new\nldapServer.url=ldap://localhost:389\n\npolisy.available=true\n");
        write(oldHome, URL_VI, "com.daltafen.integral.url.index.workflow=http://old/wf\n");
        write(newHome, URL_VI, "com.daltafen.integral.url.index.workflow=http://new/wf\n");

        String out = runMain(oldHome.getPath(), newHome.getPath(), "PORTAL");

        // "other" keeps its new value, which shows that only listed keys are carried over.
        assertEquals("# shipped\nother=new\nldapServer.url=ldap://old:389\n\npolisy.available=true\n", read(newHome, CATALINA));
        assertEquals("com.daltafen.integral.url.index.workflow=http://old/wf\n", read(newHome, URL_VI));
        // Only the Vietnamese URL file exists, so the migrator also looks for a Japanese one and
        // warns instead of failing.
        assertTrue(out.contains("[WARN] FILE_NOT_FOUND - " + new File(oldHome, "webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl_ja.properties").getPath()));
        // polisy.available exists only in the new file, so it is reported and left at its shipped
        // value.
        assertTrue(out.contains("[WARN] PROP_NOT_FOUND - polisy.available not found in " + new File(oldHome, CATALINA).getPath()));
    }

    @Test
    public void casCarriesListedKeysAndCopiesKeystore() throws IOException {
        write(oldHome, CAS_PROPS, "ldap.url=ldap://old:389\n");
        write(newHome, CAS_PROPS, "ldap.url=ldap://localhost:389\nldap.filter=uid\n");
        // The bytes include 0, 0xff, LF and CR, so any text decoding or line-ending change during
        // the copy would make the array comparison fail.
        byte[] keystore = new byte[] {0, (byte) 0xff, 10, 13, 'p'};
        FileUtils.writeByteArrayToFile(new File(oldHome, "conf/casserver.p12"), keystore);
        // A shipped keystore already exists in the new home, and the assertion shows the old one
        // overwrites it.
        write(newHome, "conf/casserver.p12", "shipped");

        runMain(oldHome.getPath(), newHome.getPath(), "CAS");

        assertEquals("ldap.url=ldap://old:389\nldap.filter=uid\n", read(newHome, CAS_PROPS));
        assertArrayEquals(keystore, FileUtils.readFileToByteArray(new File(newHome, "conf/casserver.p12")));
    }

    @Test
    public void wrongArgumentsAreRefusedAndChangeNothing() throws IOException {
        write(oldHome, CATALINA, "ldapServer.url=ldap://old:389\n");
        write(newHome, CATALINA, "ldapServer.url=ldap://localhost:389\n");
        // Two arguments are refused before any file is touched.
        assertRefused("ERROR: Program expects 3 command-line arguments!", oldHome.getPath(), newHome.getPath());
        assertRefused("ERROR: Invalid value \"FOO\" for the third argument. Should be \"PORTAL\" or \"CAS\".",
                oldHome.getPath(), newHome.getPath(), "FOO");
        // After both refusals the new catalina file still holds its shipped value.
        assertEquals("ldapServer.url=ldap://localhost:389\n", read(newHome, CATALINA));
    }

    @Test
    public void relativeHomesMigrateLikeAbsoluteOnes() throws IOException {
        write(oldHome, CAS_PROPS, "ldap.url=ldap://old:389\n");
        write(newHome, CAS_PROPS, "ldap.url=ldap://localhost:389\n");
        // The JVM working directory, the base for the relative paths.
        File here = new File("").getAbsoluteFile();

        runMain(relative(here, oldHome), relative(here, newHome), "CAS");

        assertEquals("ldap.url=ldap://old:389\n", read(newHome, CAS_PROPS));
    }

    /**
     * Fails the test if the temporary folder lies under the working directory, because then the
     * path would not start with ".." and the case would not be exercised.
     */
    private static String relative(File from, File to) {
        String path = from.toPath().relativize(to.toPath()).toString();
        assertTrue(path, path.startsWith(".."));
        return path;
    }

    /**
     * Requires main to throw a RuntimeException whose message matches exactly.
     */
    private static void assertRefused(String message, String... args) throws IOException {
        try {
            runMain(args);
            fail("expected a RuntimeException");
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Redirects System.out into a UTF-8 buffer and restores it in finally, so a main that throws
     * cannot leave later tests writing into the buffer.
     */
    private static String runMain(String... args) throws IOException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            ServerPropertiesFilesMigrator.main(args);
        } finally {
            System.setOut(stdout);
        }
        return buffer.toString("UTF-8");
    }

    /**
     * ISO-8859-1 maps each byte to one char in both directions, so write and read round-trip the
     * exact bytes of the file.
     */
    static void write(File home, String path, String text) throws IOException {
        FileUtils.writeStringToFile(new File(home, path), text, StandardCharsets.ISO_8859_1);
    }

    static String read(File home, String path) throws IOException {
        return FileUtils.readFileToString(new File(home, path), StandardCharsets.ISO_8859_1);
    }
}
