/*
 * Models a logon message in both directions. One constructor stores client-side values that
 * appendBody later writes as tagged fields. The other parses a received ProxyMessage into fields
 * read through the getters. That parsing constructor also changes shared objects: it updates or
 * clears the CurrencyManager, loads SharedSettings, pushes the retry flag into the login config
 * and clears the exemption cache on a normal logon. Subclasses supply the build version and
 * version key that appendBody sends, and a class-wide AtomicBoolean lets the restart-reason field
 * go out at most once.
 */
package jfix;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.login.SessionMgr;
import jclient.login.SessionMgr.LogonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.autoupdate.InstallerType;
import twslaunch.jutils.CollectionUtils;

public abstract class BaseFixLogon extends JournalHeader {
  private static final Logger LOG = LogManager.getLogger(BaseFixLogon.class);

  private static final String DEMO_KEY = "demo";
  private static final String DEMO_LABEL = "Demo";

  private static final int DEFAULT_FLAGS = 0;
  private static final String APP_KEY = "app";

  private static final String BROKER_LABEL = "BROKER";
  private final int clientId;
  private boolean reset; // #141
  /**
   * Starts at -1 so that appendBody omits tag 6059 unless a positive number was supplied; 0 is
   * omitted too.
   */
  private int sequenceNumber = -1; // #6059

  private String clientCode; // #6266
  private String sslCert; // #6398
  private boolean usedSsl;// #6397
  private String sslKey; // #6399
  private String privateLabel; // #6947

  private boolean forceFlag;
  /**
   * Tri-state: null means tag 8098 is not written at all, while true or false is written raw.
   */
  private Boolean forceValue; // #8098

  /**
   * BEE user sent in tags 8337 and 8338
   */
  private twslaunch.jclient.BeeUser beeUserToSend;

  private String logonAccount; // #1
  private boolean usingParentAccount;
  private String tag8056; // #8056

  private int heartbeatInterval; // #34
  private boolean sendable; // #6051

  private ClientAccount sessionConfig;
  private ComboLeg comboLeg; // #6052

  private int tag6061; // #6061
  private int tag6774; // #6774

  private int tag6586; // #6586
  private int tag6089; // #6089
  private String tag439; // #439
  /**
   * Null when built by the outbound constructor; the parsing constructor always assigns an
   * instance, empty when tag 6095 is absent.
   */
  private final AccountAdditionInfo accountInfo;
  private String tag9812; // #9812

  private boolean tag6108; // #6108

  private String tag6120 = ""; // #6120
  private String tag6611 = ""; // #6611
  private ExtraFields extraFields = new ExtraFields(); // #6122

  private SessionSettings settings;
  private LogonDetails session;
  private long tag9815; // #9815

  private boolean tag9826; // #9826
  private int logonTimeout; // #6179
  private String tag6243; // #6243

  private String tag6244; // #6244
  private String tag6247; // #6247
  private String logonLabel; // #6254

  private String serverTime; // #6272
  private String tag8172; // #8172
  private boolean tag6452; // #6452
  private boolean tag6492; // #6492

  private AccountEntry parentAccountInfo;
  private String brokerTag; // #6522

  private String tag6615; // #6615
  private String sessionKey; // #6351
  private twslaunch.jclient.login.OneLogonInfo logonInfo;
  private int retryCount; // #6956
  private String clientTag; // #8091
  private String ipAddress; // #8035
  private String tag8293; // #8293
  private String tag8334; // #8334
  private String tag8351; // #8351
  private twslaunch.jclient.BeeUser beeUser;
  private Locale locale;

  private String brokerName; // #8348

  private List<String> extraTags; // #8375

  private String orderReference; // #8373

  /**
   * Static, so it is shared by every logon built in this class loader; once set by the first
   * qualifying appendBody it stays set, and no later logon sends tag 8322.
   */
  private static final AtomicBoolean restartTriggered = new AtomicBoolean(false);

  public String getServerTime() {
    return serverTime;
  }

  public AccountEntry getParentAccountInfo() {
    return parentAccountInfo;
  }

  public int getLogonTimeout() {
    return logonTimeout;
  }

  public int getHeartbeatInterval() {
    return heartbeatInterval;
  }

  public String getLogonAccount() {
    return logonAccount;
  }

  public boolean isUsingParentAccount() {
    return usingParentAccount;
  }

  public boolean isSendable() {
    return sendable;
  }

  public ClientAccount getSessionConfig() {
    return sessionConfig;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public int getTag6061() {
    return tag6061;
  }

  public int getTag6774() {
    return tag6774;
  }

  public int getTag6586() {
    return tag6586;
  }

  public int getTag6089() {
    return tag6089;
  }

  public String getTag439() {
    return tag439;
  }

  public String getTag9812() {
    return tag9812;
  }

  public boolean isTag6108() {
    return tag6108;
  }

  public String getTag6120() {
    return tag6120;
  }

  public String getTag6611() {
    return tag6611;
  }

  public ExtraFields getExtraFields() {
    return extraFields;
  }

  public long getTag9815() {
    return tag9815;
  }

  public boolean isTag9826() {
    return tag9826;
  }

  public AccountAdditionInfo getAccountInfo() {
    return accountInfo;
  }

  public String getTag6243() {
    return tag6243;
  }

  public String getTag6244() {
    return tag6244;
  }

  /**
   * Applies isDemoLabel to the raw tag 6247 value; this is independent of isDemo, which looks at
   * the tag 6254 label.
   */
  public boolean hasDemoFlag() {
    return isDemoLabel(tag6247);
  }

  public String getLogonLabel() {
    return logonLabel;
  }

  /**
   * Case-sensitive substring test on the tag 6254 label, so "Live Demo" gives true, "demo" gives
   * false and a missing label gives false.
   */
  public boolean isDemo() {
    return logonLabel != null && (logonLabel.indexOf(DEMO_LABEL) >= 0);
  }

  public boolean isTag6452() {
    return tag6452;
  }

  public boolean isTag6492() {
    return tag6492;
  }

  public String getBrokerTag() {
    return brokerTag;
  }

  public SessionSettings getSettings() {
    return settings;
  }

  public LogonDetails getSession() {
    return session;
  }

  public String getTag6615() {
    return tag6615;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public int getClientId() {
    return clientId;
  }

  public String getTag8056() {
    return tag8056;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getTag8172() {
    return tag8172;
  }

  public String getTag8293() {
    return tag8293;
  }

  public String getTag8334() {
    return tag8334;
  }

  public String getTag8351() {
    return tag8351;
  }

  public twslaunch.jclient.BeeUser getBeeUser() {
    return beeUser;
  }

  public String getBrokerName() {
    return brokerName;
  }

  /**
   * Returns the same value as getLogonAccount, which is the parent account when the parsing
   * constructor switched to it.
   */
  public String getAccountLabel() {
    return logonAccount;
  }

  public void setOrderReference(String orderReference) {
    this.orderReference = orderReference;
  }

  public void setExtraTags(List<String> extraTags) {
    this.extraTags = extraTags;
  }

  /**
   * Every logon reports itself enabled and accepts any message-type character.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean accepts(char fix) {
    return true;
  }

  protected abstract String getBuildVersion();

  protected abstract String getVersionKey();

  private String normalizeAccount(String account) {
    return FixFieldReader.normalizeValue(account);
  }

  /**
   * Used by hasDemoFlag and callable without an instance, for any label string.
   */
  public static boolean isDemoLabel(String privateLabel) {
    return CollectionUtils.matches(DEMO_KEY, privateLabel);
  }

  public BaseFixLogon(int clientId, boolean reset, int sequenceNumber,
      String clientCode, boolean usedSsl, String sslCert, String sslKey,
      String key, twslaunch.jclient.login.OneLogonInfo logonInfo, String clientTag, String privateLabel,
      boolean forceFlag, Boolean tr, Locale locale, twslaunch.jclient.BeeUser beeUser) {
    super(MessageType.LOGON);
    this.clientId = clientId;
    this.reset = reset;
    this.sequenceNumber = sequenceNumber;
    this.clientCode = clientCode;
    this.usedSsl = usedSsl;
    this.sslCert = sslCert;
    this.sslKey = sslKey;
    // Keeps the key only when LoginUtils accepts it; otherwise it is null, and appendBody
    // generates a key at send time.
    this.sessionKey = twslaunch.jclient.login.LoginUtils.isValidKey(key) ? key : null;
    this.logonInfo = logonInfo;
    this.clientTag = clientTag;
    this.privateLabel = privateLabel;
    this.forceFlag = forceFlag;
    this.forceValue = tr;
    this.locale = locale;
    this.beeUserToSend = beeUser;
    // The outbound path has no received account data, so getAccountInfo returns null for such
    // instances.
    this.accountInfo = null;
  }

  public BaseFixLogon(ProxyMessage fixMessage, boolean forceLogonFlag, jclient.currency.CurrencyManager currencyMgr,
      boolean usedSsl, SessionMgr.LogonType logonType, SessionSettings settings, ClientContext clientContext) {
    super(MessageType.LOGON);
    this.clientId = fixMessage.getSessionId();

    /* check logon time */
    String time = fixMessage.getField(52);
    // The parsed time from tag 52 is not stored; a missing value does not stop the logon and only
    // logs a warning with the message body.
    if (jutils.StringUtils.isNotEmpty(time)) {
      jutils.CalendarDate.parse(time, fixMessage.getGroups());
    } else {
      LOG.warn("Logon time is missing:" + fixMessage.getBody());
    }

    boolean isLogonRetry = SessionSettings.isRetry(fixMessage);
    // The retry flag reaches the login config only when that config is an IbLoginConfig; other
    // config types are left unchanged.
    if (jutils.StringUtils.getLoginConfig() instanceof twslaunch.jclient.login.IbLoginConfig) {
      twslaunch.jclient.login.IbLoginConfig loginConfigIb = (twslaunch.jclient.login.IbLoginConfig) jutils.StringUtils.getLoginConfig();
      loginConfigIb.setLogonRetry(isLogonRetry);
    }
    SharedSettings.load(fixMessage, forceLogonFlag);

    FixFieldReader fr = fixMessage.getFieldMap();

    sessionConfig = new ClientAccount();
    sessionConfig.read(fr);

    String comboLegDesc = fr.getString(6052);
    // With combo leg data, the STANDARD entry feeds the currency manager; without it the manager
    // is cleared, so currencies from an earlier logon are dropped.
    if (jutils.StringUtils.isNotEmpty(comboLegDesc)) {
      this.comboLeg = new ComboLeg();
      this.comboLeg.parse(comboLegDesc);
      currencyMgr.update(this.comboLeg.get(InstrumentType.STANDARD));
    } else {
      currencyMgr.clear();
    }

    String panelDesc = fr.getString(6592);

    // Runs after the combo-leg step, so panel values are applied on top of either the update or
    // the clear.
    if (jutils.StringUtils.isNotEmpty(panelDesc)) {
      OrderPanel panelDescriptor = OrderPanel.getInstance();
      panelDescriptor.parse(panelDesc);
      currencyMgr.update(panelDescriptor.getValue());
    }

    String accountNo = fr.getString(6095);
    String tag6096 = fr.getString(6096);
    String tag6582 = fr.getString(6582);
    String tag8088 = fr.getString(8088);
    Set<String> idSet = AccountAdditionInfo.parseIds(fr.getString(8092));
    String tag6378 = fr.getString(6378);
    String tag6558 = fr.getString(6558);
    String tag8364 = fr.getString(8364);
    // Stored in the field, not a local, because createPromoAction reads this.tag6615 later in the
    // constructor.
    tag6615 = fr.getString(6615);
    String tag6613 = fr.getString(6613);
    String tag6662 = fr.getString(6662);
    String tag6709 = fr.getString(6709);
    String tag6770 = fr.getString(6770);
    String tag6815 = fr.getString(6815);
    String tag6845 = fr.getString(6845);
    String tag6961 = fr.getString(6961);
    String tag6963 = fr.getString(6963);
    String tag8025 = fr.getString(8025);
    String tag8087 = fr.getString(8087);
    String tag8186 = fr.getString(8186);
    String tag8200 = fr.getString(8200);
    String tag8301 = fr.getString(8301);
    String tag8306 = fr.getString(8306);
    String tag8305 = fr.getString(8305);
    String tag8310 = fr.getString(8310);
    String tag8311 = fr.getString(8311);
    tag8334 = fr.getString(8334);
    tag8351 = fr.getString(8351);
    String tag8335 = fr.getString(8335);
    // Must run before accountInfo is built, because the settings flag passed to the builder reads
    // this.settings.
    this.settings = SessionSettings.create(fixMessage, logonType, settings, clientContext);
    // Only a NORMAL logon clears the cache; createFromProfile passes a null type, so equals
    // returns false and the cache is kept.
    if (SessionMgr.LogonType.NORMAL.equals(logonType)) {
      ExemptIneligReasonIdCache.INSTANCE.clear();
    }

    if (jutils.StringUtils.isNotEmpty(accountNo)) {
      // True only for a positive tag 9815 value.
      boolean hasTag9815 = fr.getLong(9815) > 0;
      accountInfo = new AccountAdditionInfo(clientContext, new ConfigBuilder()
          .withTag6095(accountNo)
          .withTag6096(tag6096)
          .withTag6378(tag6378)
          .withTag6558(tag6558)
          .withTag8364(tag8364)
          .withTag6615(tag6615)
          .withTag6613(tag6613)
          .withTag6662(tag6662)
          .withTag6709(tag6709)
          .withTag6770(tag6770)
          .withTag6845(tag6845)
          .withTag6582(tag6582)
          .withTag8088(tag8088)
          .withTag6961(tag6961)
          .withTag6963(tag6963)
          .withTag8025(tag8025)
          .withIdSet(idSet)
          .withUsedSsl(usedSsl)
          .withTag9815Flag(hasTag9815)
          .withTag8186(tag8186)
          .withTag8200(tag8200)
          .withSessionConfig(sessionConfig)
          .withSettingsFlag(forceLogonFlag ? Optional.empty() : Optional.of(this.settings.isOptionEnabled()))
          .withTag6815(tag6815)
          .withTag8306(tag8306)
          .withTag8305(tag8305)
          .withTag8310(tag8310)
          .withTag8311(tag8311)
          .withTag8301(tag8301)
          .withTag8335(tag8335)
      );
      accountInfo.setDetail(tag8087);
    } else {
      // Without an account number the object is empty rather than null, so the lookups and
      // complete() below still have something to call.
      accountInfo = new AccountAdditionInfo();
    }

    tag8056 = fr.getString(8056);
    logonTimeout = fr.getInt(6179);
    logonAccount = fr.getString(1);
    heartbeatInterval = fr.getInt(34);
    sendable = fr.getBoolean(6051);
    sequenceNumber = fr.getInt(6059);
    this.ipAddress = fr.getString(8035);

    // Tag 6845 is normalized once here and passed twice into createPromoAction: as a value of its
    // own and inside the built AccountEntry.
    String allowedParentAccount = normalizeAccount(tag6845);
    String parentAccount = null;
    AccountEntry parentAccountCandidate = null;
    if (jutils.StringUtils.isNotEmpty(logonAccount) && accountInfo != null) {
      // Looks up the normalized logon account. If its entry names a parent, the parent is looked
      // up as given, without normalizing, and copied, so later init() calls act on the copy rather
      // than on accountInfo's own entry.
      AccountEntry preferedAccount = accountInfo.findAccount(normalizeAccount(logonAccount));
      if (preferedAccount != null && jutils.StringUtils.isNotEmpty(preferedAccount.getParentAccount())) {
        parentAccount = preferedAccount.getParentAccount();
        AccountEntry preferedAlt = accountInfo.findAccount(parentAccount);
        parentAccountCandidate = preferedAlt != null ? preferedAlt.copy() : null;
      }
    }

    /* use the parent account as logon account when one was found */
    if (jutils.StringUtils.isNotEmpty(parentAccount) && parentAccountCandidate != null) {
      LOG.info(String.format("FixLogonSendable: will use parentAccount as logonAccount: accountInfo=%s parentAccountToUse=%s",
          logonAccount, parentAccount));
      logonAccount = parentAccount;
      parentAccountInfo = parentAccountCandidate;
      usingParentAccount = true;
    } else if (jutils.StringUtils.isNotEmpty(logonAccount)) {
      // Builds a fresh entry from the raw tag values. It must come after logonAccount and tag6615
      // are assigned, since createPromoAction reads those fields. With an empty tag 1 neither
      // branch runs and parentAccountInfo stays null.
      parentAccountInfo = createPromoAction(usedSsl, accountNo, tag6582, tag8088, idSet, tag6378, tag6558, tag8364,
          tag6613, tag6662, tag6709, tag6770, tag6815, tag6961, tag6963, tag8025, tag8186, tag8200, tag8306, tag8305,
          tag8310, tag8311, tag8335, allowedParentAccount, clientContext);
      usingParentAccount = false;
    }

    // init() runs on whichever entry was chosen above, before complete() is called on accountInfo.
    if (parentAccountInfo != null) {
      parentAccountInfo.init();
    }
    if (accountInfo != null) {
      accountInfo.complete();
    }

    tag6061 = fr.getInt(6061);
    tag6774 = fr.getInt(6774);
    tag6089 = fr.getInt(6089);
    tag439 = fr.getString(439);
    tag9812 = fr.getString(9812);

    tag6108 = fr.getBoolean(6108);

    tag6120 = fr.getString(6120);
    tag6611 = fr.getString(6611);

    tag9815 = fr.getLong(9815);

    tag9826 = fr.getBoolean(9826);
    tag6243 = fr.getString(6243);
    tag6244 = fr.getString(6244);
    tag6247 = fr.getString(6247);
    logonLabel = fr.getString(6254);

    tag6452 = fr.getBoolean(6452);
    tag6492 = fr.getBoolean(6492);
    tag6586 = fr.getInt(6586);

    // Defaults to -1 so an absent tag 6956 is distinguishable from an explicit 0.
    retryCount = fr.getInt(6956, -1);

    this.beeUser = twslaunch.jclient.BeeUser.of(
        fr.getString(8337),
        fr.getString(8338));
    // BeeUser.of can return null, in which case getBeeUser returns null and nothing is logged.
    if (this.beeUser != null) {
      LOG.debug("BEE User received in FixLogon: {}", beeUser);
    }

    String extraFieldsValue = fr.getString(6122);
    if (jutils.StringUtils.isNotEmpty(extraFieldsValue)) {
      extraFields.parse(extraFieldsValue);
    }

    this.serverTime = fr.getString(6272);
    this.brokerTag = fr.getString(6522);

    // Receives the combo leg, which is null when tag 6052 was empty.
    this.session = new LogonDetails(fr, this.comboLeg);
    this.tag8172 = fr.getString(8172);
    tag8293 = fr.getString(8293);
    this.brokerName = fr.getString(8348);
    // Falls back to "BROKER" when tag 8348 is empty or missing, so getBrokerName has a value on
    // the parsing path.
    if (jutils.StringUtils.isEmpty(this.brokerName)) {
      this.brokerName = BROKER_LABEL;
    }
  }

  /**
   * Builds the AccountEntry used when no parent account is found. Besides its parameters it reads
   * the fields logonAccount, tag6615 and accountInfo, so it is only valid after those are set. It
   * is protected, so subclasses can replace it.
   */
  protected AccountEntry createPromoAction(final boolean usedSsl, final String accountNo, final String tag6582,
      final String tag8088, final Set<String> idSet, final String tag6378, final String tag6558,
      final String tag8364, final String tag6613, final String tag6662, final String tag6709, final String tag6770,
      final String tag6815, final String tag6961, final String tag6963, final String tag8025, final String tag8186,
      final String tag8200, final String tag8306, final String tag8305, final String tag8310, final String tag8311,
      final String tag8335, final String allowedParentAccount, final ClientContext clientContext) {
    LogonAccountConfig logonAccountConfig = new LogonAccountConfig(
        normalizeAccount(logonAccount),
        normalizeAccount(tag6378),
        normalizeAccount(tag6558),
        normalizeAccount(tag8364),
        normalizeAccount(tag6615),
        firstCharOf(tag6613),
        normalizeAccount(tag6662),
        normalizeAccount(tag6709),
        normalizeAccount(tag6770),
        allowedParentAccount,
        normalizeAccount(tag6582),
        normalizeAccount(tag8088),
        normalizeAccount(tag6961),
        normalizeAccount(tag6963),
        normalizeAccount(tag8025),
        accountInfo != null && accountInfo.isEnabled(),
        accountInfo != null && jutils.StringUtils.isNotEmpty(accountInfo.getDetail()),
        idSet,
        usedSsl,
        AccountEntry.build(accountNo, allowedParentAccount),
        normalizeAccount(tag8186),
        normalizeAccount(tag8200),
        null,
        normalizeAccount(tag6815),
        normalizeAccount(tag8306),
        normalizeAccount(tag8305),
        normalizeAccount(tag8310),
        normalizeAccount(tag8311),
        normalizeAccount(tag8335));

    return new AccountEntry(clientContext, logonAccountConfig);
  }

  /**
   * Returns '?' for null or for a value that normalizes to null or empty; otherwise the first
   * character of the normalized value.
   */
  private char firstCharOf(String newAccount) {
    if (newAccount == null) {
      return '?';
    }
    String normalized = FixFieldReader.normalizeValue(newAccount);
    return normalized != null && normalized.length() > 0 ? normalized.charAt(0) : '?';
  }

  /** writes the fix logon message fields */
  @Override
  public void appendBody(StringBuffer buf) {
    // Tag 98 always carries 0 and tag 108 always carries 10, whatever the instance state.
    appendField(buf, 98, Integer.toString(DEFAULT_FLAGS));
    appendField(buf, 108, 10);

    // Tag 141 is written as 'Y' only on reset; without reset it is left out rather than sent as
    // 'N'.
    if (reset) {
      appendField(buf, 141, 'Y');
    }

    if (sequenceNumber > 0) {
      appendField(buf, 6059, sequenceNumber);
    }

    appendField(buf, 6034, getBuildVersion());

    // A null version key is sent as an empty raw field, so tag 6968 is always present.
    String key = getVersionKey();
    key = key != null ? getVersionKey() : "";
    appendRawField(buf, 6968, key);
    appendField(buf, 6490, veldaren.plaf.ThemeManager.getScale());

    appendField(buf, 6266, twslaunch.jclient.login.LoginUtils.format(locale, new Object[] {clientCode}));
    // The generated key is not saved back into sessionKey, so each appendBody call on an instance
    // without a valid key sends a new key.
    String sessKey = sessionKey;
    if (!jutils.StringUtils.isNotEmpty(sessKey)) {
      sessKey = twslaunch.jclient.login.LoginUtils.getKeyGenerator().generate();
    }
    appendField(buf, 6351, sessKey);
    LOG.info("FixLogonSendable: usedSsl={}", usedSsl);
    appendField(buf, 6397, usedSsl);
    appendField(buf, 6398, sslCert);
    appendField(buf, 6399, sslKey);

    if (jutils.StringUtils.isNotEmpty(clientTag)) {
      appendField(buf, 8091, clientTag);
    }
    // Tag 8098 is written only when forceValue was supplied.
    if (forceValue != null) {
      appendRawField(buf, 8098, forceValue.booleanValue());
    }
    // 8141 from the PrivateLabel property only when forced, TorviRia is active and the install
    // is white-labeled; an empty property is logged, not sent.
    if (forceFlag && twslaunch.torviria.TorviRia.isActive()
        && InstallerType.getInstance().isInstall4jWhiteLabeled()) {
      String privateLabelProperty = jclient.PrivateLabel.get();
      if (CollectionUtils.isNotEmpty(privateLabelProperty)) {
        LOG.info("Passing the private label '{}' in the FIX tag '{}'...", privateLabelProperty, 8141);
        appendField(buf, 8141, privateLabelProperty);
      } else {
        LOG.error("Unable to pass the private label in the FIX tag '{}': the private label property is null", 8141);
      }
    }
    // Tag 6947 comes from the privateLabel field when the translation context is inactive. When it
    // is active, the value is the text of logonInfo's credential, tag 6900 is set to 1 and the
    // logon type and user name are added when present. The tag is skipped when the chosen value is
    // empty.
    String privateLabelValue = null;
    if (!twslaunch.iserver.TranslationContext.getInstance().isActive()) {
      privateLabelValue = privateLabel;
    } else {
      appendField(buf, 6900, 1);

      if (logonInfo != null) {
        Integer logonType = logonInfo.getType();
        if (logonType != null) {
          appendField(buf, 6940, logonType.intValue());
        }
        String userName = logonInfo.getUserName();
        if (jutils.StringUtils.isNotEmpty(userName))
          appendField(buf, 6350, userName);
        String password = twslaunch.jutils.TextUtils.asString(logonInfo.getCredential());
        privateLabelValue = password;

        String label = logonInfo.getPrivateLabel();
        // Here tag 8141 is taken from logonInfo rather than from the PrivateLabel property, and is
        // still gated by forceFlag.
        if (forceFlag && jutils.StringUtils.isNotEmpty(label)) {
          appendField(buf, 8141, label);
        }
      }
    }
    if (jutils.StringUtils.isNotEmpty(privateLabelValue)) {
      appendField(buf, 6947, privateLabelValue);
    }
    // Both branches apply the same restart rule; only the installer-type branch can add tag 8094.
    // isEnabled() is checked first, so a disabled restart does not consume restartTriggered.
    if (InstallerType.getInstance().isInstall4jType()) {
      if (twslaunch.autoupdate.AutoUpdate.isEnabled()) {
        appendField(buf, 8094, APP_KEY);
      }
      if (twslaunch.autorestart.AutoRestart.isEnabled() && restartTriggered.compareAndSet(false, true)) {
        twslaunch.autorestart.AutoRestartParams autoRestartParams = twslaunch.belvalio.ContextHolder.get().getAutoRestartParams();
        // The flag is consumed even when the params are null, so no later logon sends tag 8322. A
        // daily schedule sends "AutoRestart", any other schedule "OnDemandRestart".
        if (autoRestartParams != null) {
          appendField(buf, 8322, autoRestartParams.getSchedule().isDaily()? "AutoRestart" : "OnDemandRestart");
        }
      }
    } else if (twslaunch.autorestart.AutoRestart.isEnabled() && restartTriggered.compareAndSet(false, true)) {
      twslaunch.autorestart.AutoRestartParams autoRestartParams = twslaunch.belvalio.ContextHolder.get().getAutoRestartParams();
      if (autoRestartParams != null) {
        appendField(buf, 8322, autoRestartParams.getSchedule().isDaily()? "AutoRestart" : "OnDemandRestart");
      }
    }

    // Send BEE User if setup
    if (this.beeUserToSend != null) {
      // The id goes out as tag 8338 before the name as tag 8337.
      appendField(buf, 8338, this.beeUserToSend.getId());
      appendField(buf, 8337, this.beeUserToSend.getName());
      LOG.debug("BEE User sent in FixLogonSendable: {}", beeUserToSend);
    }

    appendField(buf, 8361, "(rolling)"); // #8361

    if (jutils.StringUtils.isNotEmpty(this.orderReference)) {
      appendField(buf, 8373, orderReference); // #8373
    }
    // A null or empty list ends the body here, so any field added below this point would be
    // skipped for logons without extra tags.
    if (jutils.StringUtils.isNullOrEmpty(extraTags)) {
      return;
    }
    // Writes the count in tag 8374 first, then one tag 8375 per entry in list order; for ["a","b"]
    // that is 8374=2, 8375=a, 8375=b.
    appendField(buf, 8374, extraTags.size()); //8374
    for (String tag : extraTags) {
      appendField(buf, 8375, tag); //8375
    }
  }

  /**
   * Looks up an int value in the combo leg data received at logon.
   *
   * @return the value, or 0 when no combo leg data was received
   */
  public int getTagValue(String tagName, String optionName) {
    // The tag name is resolved to an InstrumentType before the combo-leg lookup, and 0 is returned
    // when no combo-leg data exists.
    InstrumentType intType = InstrumentType.fromName(tagName);
    return comboLeg == null ? 0 : comboLeg.getInt(intType, optionName);
  }

  @Override
  public void logSend() {
    LOG.info("Sending logon request with reset=" + reset);
  }


}
