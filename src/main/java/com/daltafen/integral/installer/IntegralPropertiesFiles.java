/*
 * Builds the two fixed tables that drive ServerPropertiesFilesMigrator: one for a portal server
 * home and one for a CAS server home. Each table maps a file path relative to the server home to
 * the property keys whose values are carried from the old install into the same file of the new
 * one. A non-empty key list makes the migrator rewrite only those values in place in the new file,
 * while an empty list makes it copy the whole old file over the new one. Paths use forward slashes
 * and are turned into platform paths by FilePathUtil.concatPath.
 */
package com.daltafen.integral.installer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralPropertiesFiles {
    
    /**
     * A map which keys are paths to files under catalina.home/. The value of the map is a list of property keys used for
     * migrating Integral specific old property values.
     * 
     * @return a map of key-value
     */
    public static Map<String, List<String>> getPortalCfgFiles() {
        // A new HashMap is built on each call, so changing it leaves later calls alone, but files
        // are visited in hash order, not in the order they are put here.
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        // Each listed key that is missing from the old file gives a PROP_NOT_FOUND warning. A key
        // in the old file that is not listed here keeps whatever value the new file has.
        map.put("conf/catalina.properties", 
                Arrays.asList(
                        "ldapServer.url",
                        "ldapServer.rootdn",
                        "ldapServer.rootpw",
                        "casServer.url",
                        "casServer.loginUrl",
                        "casServer.logoutUrl",
                        "portalServer.sessionTimeout",
                        "portalServer.dmsService.interval",
                        "portalServer.polisyService.clientServiceUrl",
                        "portalServer.casClient.afterLogoutUrl",
                        "portalServer.casClient.hostServerName",
                        "csc-integral.systemUser.list",
                        "polisy.available",
                        "polisy.jdbc.driverClassName",
                        "polisy.jdbc.url",
                        "polisy.jdbc.username",
                        "polisy.jdbc.password",
                        "polisy.cloned.user",
                        "life.available",
                        "life.jdbc.driverClassName",
                        "life.jdbc.url",
                        "life.jdbc.username",
                        "life.jdbc.password",
                        "life.cloned.user",
                        "group.available",
                        "group.jdbc.driverClassName",
                        "group.jdbc.url",
                        "group.jdbc.username",
                        "group.jdbc.password",
                        "group.cloned.user",
                        "boServer.webservice.serviceURL",
                        "boServer.webservice.authenticationType",
                        "boServer.webservice.login",
                        "boServer.webservice.password",
                        "boServer.available",
                        "boServer.cms.URL",
                        "boServer.cms.authenticationType",
                        "boServer.cms.login",
                        "boServer.cms.password",
                        "logging.csc-integral-web.level"));
        
        // One list is shared by the four locale files below. Arrays.asList gives a fixed-size
        // list, and the migrator only copies it into a set, so sharing is harmless.
        List<String> urls = Arrays.asList("com.daltafen.integral.url.index.polisyAdmin",
                "com.daltafen.integral.url.index.lifeAdmin",
                "com.daltafen.integral.url.index.groupAdmin",
                "com.daltafen.integral.url.index.workflow",
                "com.daltafen.integral.url.index.businessAnalytics",
                "com.daltafen.integral.url.index.clientRegisterReport",
                "com.daltafen.integral.url.home.motorQuote");
        // Each locale variant is a separate key, so each one is checked, warned about and
        // rewritten on its own; a missing variant only gives a FILE_NOT_FOUND warning.
        map.put("webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl.properties", urls);
        map.put("webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl_vi.properties", urls);
        map.put("webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl_zh.properties", urls);
        map.put("webapps/csc-integral-web/WEB-INF/classes/locale/url/I18nUrl_ja.properties", urls);
        
        return map;
    }
    
    
    /**
     * A map which keys are paths to files under cas.home/. The value of the map is a list of property keys used for
     * migrating  Integral specific property values.
     * 
     * @return a map of key-value
     */
    public static Map<String, List<String>> getCasCfgFiles() {
        // Paths here are relative to the CAS server home given to the migrator, not to the portal
        // home.
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        // Only values of keys present in both the old and the new integral.properties are
        // replaced. A key that exists only in the new file keeps its new value.
        map.put("webapps/cas/WEB-INF/classes/integral.properties", 
                Arrays.asList(
                        "passwordhistory.database.driverClass",
                        "passwordhistory.database.url",
                        "passwordhistory.database.user",
                        "passwordhistory.database.password",
                        "passwordgenerator.enable",
                        "passwordgenerator.maxTry",
                        "passwordgenerator.length",
                        "passwordcheck.enable",
                        "passwordcheck.length",
                        "passwordcheck.hasNumeric",
                        "passwordcheck.hasUpperCase",
                        "passwordcheck.hasLowerCase",
                        "passwordcheck.hasSymbol",
                        "passwordcheck.hasDifferentSymbols",
                        "passwordcheck.differentSymbols",
                        "passwordcheck.hasDifferentNumbers",
                        "passwordcheck.differentNumbers",
                        "passwordcheck.hasDifferentLetters",
                        "passwordcheck.differentLetters",
                        "ldap.url",
                        "ldap.filter",
                        "ldap.login",
                        "ldap.password",
                        "ldap.password.daysBeforeExpirationWarning",
                        "ldap.base.users",
                        "ldap.base.ppolicy",
                        "ldap.ppolicy.default.cn",
                        "inspektr.database.driverClass",
                        "inspektr.database.url",
                        "inspektr.database.user",
                        "inspektr.database.password"));
        
        // The empty list sends this keystore down the whole-file copy path, so the old file's
        // bytes replace the new one unchanged rather than being parsed as properties.
        map.put("conf/casserver.p12", Arrays.<String>asList());
        
        return map;
    }
}
