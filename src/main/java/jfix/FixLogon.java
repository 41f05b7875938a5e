/*
 * Concrete logon message for this build. At class load it reads the dev flag, session limit,
 * version key, build number and revision from LicenseCheck into static fields and registers them
 * with VersionRegistry. It gives BaseFixLogon the build number and version key that its appendBody
 * sends. Outbound logons come from the short public constructor or create; received ones come from
 * the message constructor or createFromProfile.
 */
package jfix;

import java.util.Locale;

import iserver.LicenseCheck;
import jclient.ClientContext;
import jclient.login.SessionMgr;
import jclient.login.SessionMgr.LogonType;

import belvalio.JtsVersion;

import twslaunch.jclient.login.IJtsContext;
import twslaunch.jclient.login.IJtsContext.CcpConnectionFeature;

public class FixLogon extends BaseFixLogon {
  /**
   * isTestBuild compares this flag with TEST_BUILD_NO.
   */
  public static int DEV_FLAG = LicenseCheck.getInstance().getFlag(1019);

  public static int MAX_SESSIONS = LicenseCheck.getInstance().getLimit(1);

  public static String VERSION_KEY = LicenseCheck.getInstance().getString("k");

  public static String buildNo = LicenseCheck.getInstance().getBuildNo(JtsVersion.BUILDNO);

  public static String buildAndRev = LicenseCheck.getInstance().getBuildAndRev(JtsVersion.BUILDANDREV);

  public static String buildVersion = JtsVersion.getVersion();

  public static final int TEST_BUILD_NO = 9999;

  static {
    // Runs after the static fields above, in textual order, so buildNo and buildVersion are
    // already set when registered.
    twslaunch.jfix.VersionRegistry.register(buildNo, buildVersion, JtsVersion.getRevision());
  }

  public static String buildNo() {
    return buildNo;
  }

  @Override
  protected String getBuildVersion() {
    return buildNo;
  }
  @Override
  protected String getVersionKey() {
    return VERSION_KEY;
  }
  public FixLogon(int clientId, boolean reset, int sequenceNumber, String clientCode, boolean usedSsl, String sslCert, String sslKey, String key, boolean forceFlag, Boolean tr, Locale locale, twslaunch.jclient.BeeUser beeUser) {
    // usedSsl is forced to false unless isOneLogonEnabled() holds; logon info, client tag and
    // private label are passed as null.
    this(clientId, reset, sequenceNumber, clientCode, isOneLogonEnabled()? usedSsl : false, sslCert, sslKey, key, (twslaunch.jclient.login.OneLogonInfo)null, (String)null, (String)null, forceFlag, tr, locale, beeUser);
  }

  public FixLogon(ProxyMessage fixMessage, boolean forceLogonFlag, jclient.currency.CurrencyManager currencyMgr, boolean usedSsl, SessionMgr.LogonType logonType, SessionSettings settings, ClientContext clientContext) {
    super(fixMessage, forceLogonFlag, currencyMgr, usedSsl, logonType, settings, clientContext);
  }

  private FixLogon(int clientId, boolean reset, int sequenceNumber, String clientCode, boolean usedSsl, String sslCert, String sslKey, String key, twslaunch.jclient.login.OneLogonInfo oneLogonAdditionalInfo, String clientTag, String privateLabel, boolean forceFlag, Boolean tr, Locale locale, twslaunch.jclient.BeeUser beeUser) {
    super(clientId, reset, sequenceNumber, clientCode, usedSsl, sslCert, sslKey, key, oneLogonAdditionalInfo, clientTag, privateLabel, forceFlag, tr, locale, beeUser);
  }

  public static FixLogon create(int clientId, boolean reset, int sequenceNumber, String clientCode, boolean usedSsl, String sslCert, String sslKey, String key, twslaunch.jclient.login.OneLogonInfo sessionId, String clientTag, String privateLabel, boolean forceFlag, Boolean beBroker, Locale locale, twslaunch.jclient.BeeUser beeUser) {
    return new FixLogon(clientId, reset, sequenceNumber, clientCode, usedSsl, sslCert, sslKey, key, sessionId, clientTag, privateLabel, forceFlag, beBroker, locale, beeUser);
  }

  public static FixLogon createFromProfile(ProxyMessage fixMessage, jclient.currency.CurrencyManager currencyMgr, ClientContext clientContext) {
    // Parses with forceLogonFlag true, usedSsl false and a null logon type, so the base class
    // keeps the exemption cache and passes an empty settings flag.
    return new FixLogon(fixMessage, true, currencyMgr, false, null, null, clientContext);
  }

  public static boolean isTestBuild() {
    return DEV_FLAG == TEST_BUILD_NO;
  }

  public static final jutils.VersionKey createVersionKey() {
    return new jutils.VersionKey(buildKey());
  }

  public static final String buildKey() {
    // Concatenates build number and version key; for example build "1020" and key "x" give
    // "1020x".
    return buildNo + VERSION_KEY;
  }

  public static boolean isOneLogonEnabled() {
    twslaunch.jclient.login.LoginContext loginContext = twslaunch.belvalio.ContextHolder.get();
    // Requires an unrestricted translation context, a non-null login context and the ONELOGON
    // feature; the null check comes before the feature call.
    return !twslaunch.iserver.TranslationContext.getInstance().isRestricted() && loginContext != null  && loginContext.isFeatureEnabled(IJtsContext.CcpConnectionFeature.ONELOGON);
  }

}
