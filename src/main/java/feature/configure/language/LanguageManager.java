/*
 * Keeps the language jar and the message-URL properties up to date, and asks the user to confirm a
 * newly selected translation. Online, applyLanguageJarDir updates language.jar in a directory
 * recorded in the static languageJarDir, tells Language whether the jar exists, and then fetches
 * messageurls.properties on a background thread and loads it into Language.
 * confirmTranslationIfNeeded schedules one translation check, either at once through
 * ApplyLanguageTask or later through LanguageVisibleListener. Both routes reach checkTranslation,
 * which may show a confirmation dialog that records acceptance or falls back to the default
 * locale. The static offline flag, read at call time, switches every method between its online and
 * offline paths.
 */
package feature.configure.language;

import java.awt.Dimension;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientContext;

import jfix.PresetStore;

import ji18n.Language;

import jutils.SetTargetFromMaxPctButton;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jclient.login.UserSettings;
import twslaunch.ji18n.LocaleSettings;
import twslaunch.belvalio.Settings;
import twslaunch.jutils.DownloadResult;
import twslaunch.jutils.DownloadUrl;
import twslaunch.jutils.FileUtils;
import twslaunch.jutils.UrlCreator;

public class LanguageManager
  extends LanguageSettings
{
  private static final Logger logger;
  private static final String messageUrlsFileName = "messageurls.properties";
  private static final String defaultBaseUrl = "http://www.broker.example/java/classes";
  public static final String languageJarFileName = "language.jar";
  /**
   * Set by the first call of confirmTranslationIfNeeded that passes the license and locale checks;
   * online, any later call returns at that point without scheduling another check.
   */
  private static final AtomicBoolean translationCheckStarted = new AtomicBoolean();
  /**
   * Written by updateLanguageJar and read by hasLanguageJar and downloadLanguageJar; it stays null
   * until the first update.
   */
  private static String languageJarDir;
  private static boolean offline;
  
  static
  {
    logger = LogManager.getLogger();
    
    setOffline(false);
  }
  
  private static ClientContext getClient() {
    return ClientContext.getInstance();
  }
  
  public static void applyLanguage(String languageJarDir, PresetStore daySettings) {
    applyLanguageJarDir(languageJarDir, daySettings, true);
  }
  

  /**
   * Online, the jar is updated first, with a fresh download when force is set; a null daySettings
   * then stops before the background load, and otherwise the background load uses the settings
   * directory instead of the given one. Offline, the jar and its availability flag are left alone
   * and only the background load runs, using the given directory.
   */
  public static void applyLanguageJarDir(String languageJarDir, PresetStore daySettings, boolean force)
  {
    boolean off = isOffline();
    if (!off) {
      updateLanguageJar(languageJarDir, daySettings, force);
      Language.setLanguageJarAvailable(hasLanguageJar());
      if (daySettings == null) {
        return;
      }
      languageJarDir = Settings.getDirectory();
    }
    
    loadMessageUrlsInBackground(languageJarDir, daySettings);
  }
  
  /**
   * Passing null day settings makes buildMessageUrlsRequest fall back to its built-in default
   * address.
   */
  public static void reloadLanguage(String languageJarDir) {
    Language.reload();
    loadMessageUrlsInBackground(languageJarDir, null);
  }
  
  /**
   * The directory is stored before anything else because downloadLanguageJar and hasLanguageJar
   * read it from the static field rather than from a parameter.
   */
  private static void updateLanguageJar(String languageJarDir, PresetStore daySettings, boolean force)
  {
    boolean online = isOnline();
    logger.debug("Updating language jar [languageJarDir={}]...", languageJarDir);
    LanguageManager.languageJarDir = languageJarDir;
    File languageJar = new File(LanguageManager.languageJarDir, "language.jar");
    if (online) {
      if (force) {
        DownloadUrl languageJarRequest = buildLanguageJarRequest(daySettings);
        download(languageJar, languageJarRequest);
      }
      
      // Runs after a forced download too, so a jar still missing after that download can be copied
      // from the settings directory.
      downloadLanguageJar(languageJar);
    }
    // The properties file that FileUtils derives from the jar path is loaded whether or not either
    // download or copy succeeded.
    File file = FileUtils.messageUrlsFile(languageJar);
    loadProperties(file);
  }
  
  /**
   * Each call creates its own single-thread executor; shutdown in the finally block lets the
   * already submitted task finish and then ends the thread, so the caller never waits for the
   * download.
   */
  private static void loadMessageUrlsInBackground(final String dir, final PresetStore daySettings) {
    ExecutorService executor = Executors.newSingleThreadExecutor(new LanguageThreadFactory());
    
    try
    {
      executor.execute(new Runnable()
      {
        public void run()
        {
          downloadMessageUrls(daySettings, dir);
        }
      });
    } finally {
      executor.shutdown();
    }
  }
  
  /**
   * Language.setMessageUrls receives a Properties object in every case: empty when the file is
   * missing, and cleared when loading fails partway so no partial set is applied.
   */
  private static void loadProperties(File propsFile) {
    Properties properties = new Properties();
    FileInputStream inputStream = null;
    try
    {
      if (propsFile.exists()) {
        inputStream = new FileInputStream(propsFile);
        properties.load(inputStream);
      } else { StringUtils.warn("LOCALE: File not found: " + propsFile.getName());
      }
    }
    catch (IOException e) {
      StringUtils.warn("LOCALE: Unable to load " + propsFile.getName());
      properties.clear();
    } finally {
      FileUtils.closeQuietly((Closeable) inputStream);
    }
    Language.setMessageUrls(properties);
  }
  

  /**
   * A non-empty base URL from the day settings gives base + "/messageurls.properties" with the
   * CHECK_HB_SITES token; null settings or an empty base URL fall back to the built-in default
   * address, so the result is never null.
   */
  private static DownloadUrl buildMessageUrlsRequest(PresetStore daySettings)
  {
    String baseUrl = daySettings == null ? null : daySettings.messageUrlsBaseUrl();
    DownloadUrl request;
    if (StringUtils.isNotEmpty(baseUrl)) {
      request = new DownloadUrl(baseUrl + "/" + "messageurls.properties", UrlCreator.CheckHbSitesToken.CHECK_HB_SITES);
    }
    else
    {
      request = new DownloadUrl("http://www.broker.example/java/classes/messageurls.properties");
    }
    return request;
  }
  

  /**
   * Online, a non-empty base URL gives base + "/language.jar" with CHECK_HB_SITES, and otherwise
   * the bare name language.jar is passed to UrlFactory.forPath. Offline, daySettings is
   * dereferenced without a null check and its base URL goes to UrlFactory as it is.
   */
  private static DownloadUrl buildLanguageJarRequest(PresetStore daySettings)
  {
    boolean online = isOnline();
    String baseUrl = null;
    if (online) {
      baseUrl = daySettings == null ? null : daySettings.languageJarBaseUrl();
    } else
      baseUrl = daySettings.languageJarBaseUrl();
    logger.debug("baseUrl={}", baseUrl);
    if (online) {
      if (StringUtils.isNotEmpty(baseUrl))
      {
        return new DownloadUrl(baseUrl + "/" + "language.jar", UrlCreator.CheckHbSitesToken.CHECK_HB_SITES);
      }
      baseUrl = "language.jar";
    }
    
    DownloadUrl request = twslaunch.trader.common.url.UrlFactory.forPath(baseUrl).build();
    return request;
  }
  
  // Copies language.jar from the settings directory when the target directory differs and lacks it.
  private static boolean downloadLanguageJar(File languageJar)
  {
    boolean online = isOnline();
    DownloadResult result = FileUtils.newResult();
    try
    {
      String settingsDir = Settings.getDirectory();
      File settingsLanguageJar = new File(settingsDir, "language.jar");
      boolean copy = settingsDir.equals(languageJarDir);
      if (online) {
        copy = !copy && !languageJar.exists() && settingsLanguageJar.exists();
      }
      if (copy) {
        FileUtils.copy(settingsLanguageJar.getAbsolutePath(), languageJar.getAbsolutePath(), result, FileUtils.DEFAULT_COPY_OPTION);
      }
    }
    catch (Exception e) {
      // Errors are logged and not rethrown; the return value then reflects whatever FileUtils
      // recorded in the result.
      StringUtils.logError(e);
    }
    return result.isSuccess();
  }
  
  /**
   * Fetches the request's address into the file. The data goes to a temporary file beside it
   * first, so a failed download leaves the file as it was; a failure is only logged.
   */
  private static void download(File target, DownloadUrl request)
  {
    // The parent directories are created so the .part file can be written; taking the absolute
    // form first gives a relative target a parent.
    File dir = target.getAbsoluteFile().getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    File tmp = new File(dir, target.getName() + ".part");
    HttpURLConnection connection = null;
    try {
      connection = request.openConnection();
      int status = connection.getResponseCode();
      // Any status other than 200, including redirects, ends the download with neither the target
      // nor the temporary file touched.
      if (status != HttpURLConnection.HTTP_OK) {
        logger.warn("Download of {} failed: HTTP {}", request, status);
        return;
      }
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      // The target is replaced only once the whole body is on disk.
      Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException | RuntimeException e) {
      logger.warn("Download of {} failed", request, e);
      // Only the partial .part file is removed; the target keeps its earlier content.
      tmp.delete();
    }
    finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
  
  /**
   * Depends on languageJarDir having been set by updateLanguageJar.
   */
  private static boolean hasLanguageJar() {
    return new File(languageJarDir, "language.jar").exists();
  }
  
  /**
   * Does nothing while LicenseCheck reports active. Online, the default locale needs no check, and
   * only the first call schedules one: at once through ApplyLanguageTask when the client is ready,
   * otherwise through a LanguageVisibleListener that runs when the client becomes visible.
   */
  public static void confirmTranslationIfNeeded()
  {
    boolean off = isOffline();
    if (iserver.LicenseCheck.getInstance().isActive())
      return;
    Locale currentLocale = LocaleSettings.getSelectedLocale();
    if (!off) {
      if (currentLocale == LocaleSettings.DEFAULT_LOCALE) return;
    }
    String intendedLanguage = LocaleSettings.languageName(currentLocale);
    Locale newLocale = Language.getLocale();
    String actualLanguage = LocaleSettings.languageName(newLocale);
    String confMarkerLang = intendedLanguage;
    Boolean verified = Language.isVerified();
    if (!off) {
      // Language's own verified flag takes precedence; only when it is null does the settings list
      // of verified translations decide.
      if (verified == null) {
        verified = LanguageSettings.isVerifiedTranslation(actualLanguage);
      }
    }
    // A null flag counts as unverified.
    boolean isJsonVerified = verified != null && verified.booleanValue();
    
    boolean alreadyStarted = translationCheckStarted.getAndSet(true);
    boolean runNow = alreadyStarted;
    if (!off) {
      if (alreadyStarted) return;
      runNow = getClient().isReady();
    }
    
    if (runNow) {
      StringUtils.invokeLater(new ApplyLanguageTask(newLocale, confMarkerLang, actualLanguage, isJsonVerified));
      if (!off)
        return;
    }
    getClient().visibilityNotifier().addListener(new LanguageVisibleListener(newLocale, confMarkerLang, actualLanguage, isJsonVerified));
  }
  
  /**
   * Online, moves each semicolon-separated entry of the ConfirmedTranslations user setting into
   * the client's confirmed set and then clears the stored value, so a stored "a;b" adds "a" and
   * "b" once. Without user settings it returns early.
   */
  public static void markConfirmedTranslations()
  {
    UserSettings userSettings = Settings.getUserSettings();
    boolean online = isOnline();
    if (online) { if (userSettings == null) {
        return;
      }
    }
    String confirmedTranslationsStr = StringUtils.emptyIfNull(userSettings.get("ConfirmedTranslations"));
    String[] confirmedTranslationsArray = StringUtils.split(confirmedTranslationsStr, ";");
    for (String locale : confirmedTranslationsArray) {
      getClient().settings().confirmedTranslations().add(locale);
      
      if (!online)
        return;
    }
    userSettings.put("ConfirmedTranslations", null);
  }
  

  /**
   * Online, differing intended and actual names mean language.jar lacks the requested translation,
   * which is only logged. Matching names show the dialog only when the tag from
   * languageTag(actual, verified) is not yet in the confirmed set.
   */
  private static void verifyTranslation(Locale newLocale, String intendedLanguage, String actualLanguage, boolean verified)
  {
    boolean online = isOnline();
    String localeTag = languageTag(actualLanguage, verified);
    boolean jsonBundleConfirmed = StringUtils.areEqual(intendedLanguage, actualLanguage);
    if (online) {
      if (!jsonBundleConfirmed)
      {
        StringUtils.warn("LOCALE: Translation missing from language.jar; intended: " + intendedLanguage + " actual: " + actualLanguage);
        return;
      }
      jsonBundleConfirmed = getClient().settings().confirmedTranslations().contains(localeTag);
    }
    if (!jsonBundleConfirmed)
      askForTranslationConfirmation(newLocale, actualLanguage, verified);
  }
  
  /**
   * The branding picks between two message keys, but any unverified translation uses the
   * third-party key instead.
   */
  private static void askForTranslationConfirmation(Locale newLocale, String langName, boolean verified)
  {
    boolean off = isOffline();
    String localeName = twslaunch.feature.configure.language.LocaleNames.displayName(newLocale);
    String yesString = trader.common.tag.Labels.YES.text();
    String noString = trader.common.tag.Labels.NO.text();
    String confirmTranslationKey;
    if (getClient().isIbBranded()) {
      confirmTranslationKey = "Confirm_IB_translation";
    }
    else {
      confirmTranslationKey = "Confirm_WB_translation";
    }
    if (!verified) {
      confirmTranslationKey = "Confirm_3rd_party_translation";
    }
    String confirmTranslationMsg = Language.getText(confirmTranslationKey, new String[] { localeName });
    JTextArea textArea = new JTextArea();
    textArea.setText(confirmTranslationMsg);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setOpaque(false);
    textArea.setFocusable(false);
    textArea.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(textArea);
    // The view height grows with the message length: a 400-character message gives a 400 by 100
    // view.
    scrollPane.getViewport().setViewSize(new Dimension(400, confirmTranslationMsg.length() / 4));
    
    StringUtils.warn("LOCALE: Requesting confirmation for translation; locale: " + langName + " language: " + localeName + " verified:" + verified);
    
    Object[] options = { yesString, noString };
    Object val = SetTargetFromMaxPctButton.showOptionDialog(getClient().mainFrame(), 3, scrollPane, 1, options, 1).getValue();
    // Any value other than the Yes label, including null, counts as a refusal.
    boolean accepted = (val != null) && (yesString.equals(val));
    
    StringUtils.warn("LOCALE: Got confirmation for translation; locale:" + langName + " language: " + localeName + " verified:" + verified + " accepted:" + accepted);
    
    boolean restartConnection = accepted;
    // Online, acceptance records the tag so later checks skip the dialog. Refusal switches back to
    // the default locale, then reconnects the gateway if the client is ready and otherwise
    // restarts the client lifecycle.
    if (!off) {
      if (accepted) {
        getClient().settings().confirmedTranslations().add(languageTag(langName, verified));
        return;
      }
      setLocale(LocaleSettings.DEFAULT_LOCALE);
      restartConnection = getClient().isReady();
    }
    if (restartConnection) {
      torviria.GatewayConnection.getInstance().reconnect();
      if (!off)
        return;
    }
    getClient().lifecycle().restart();
  }
  
  /**
   * Runs on the background thread. Because a failed download leaves the earlier file in place,
   * loadProperties then still loads whatever file is already in baseDir.
   */
  private static void downloadMessageUrls(PresetStore daySettings, String baseDir)
  {
    DownloadUrl messageUrlsRequest = buildMessageUrlsRequest(daySettings);
    
    if (messageUrlsRequest != null) {
      File mUrl = new File(baseDir, "messageurls.properties");
      download(mUrl, messageUrlsRequest);
      loadProperties(mUrl);
    }
  }
  
  /**
   * Shared entry point for ApplyLanguageTask and LanguageVisibleListener.
   */
  static void checkTranslation(Locale newLocale, String intendedLanguage, String actualLanguage, boolean verified)
  {
    verifyTranslation(newLocale, intendedLanguage, actualLanguage, verified);
  }
  

  /**
   * The static initializer starts this as false; every method reads it at call time, so a change
   * affects later calls only.
   */
  public static void setOffline(boolean offline)
  {
    LanguageManager.offline = offline;
  }
  

  public static boolean isOffline()
  {
    return offline;
  }
  

  public static boolean isOnline()
  {
    return !isOffline();
  }
}
