/*
 * Routes the root logger to one file appender at a time: either a Log4j FileAppender for a plain
 * file, or an EncryptedFileAppender that seals each line with AES-GCM under a PBKDF2-derived key.
 * Every configure call goes through install, which first detaches the previous appender. Each call
 * records the file, type and key in static fields, and rollOver later reuses them to rename the
 * encrypted log and open a fresh one. The public entry points that change these fields are
 * synchronized on the class, so the fields change together.
 */
package twslaunch.jutils.logging.config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;

import twslaunch.jutils.logging.LogFileType;

/**
 * Points the root logger at one log file at a time: a plain file, or an encrypted one where each
 * line is AES-GCM encrypted with a key made from the user's log password and salt.
 */
public final class LogConfigurator {
  private static final Logger LOGGER = LogManager.getLogger(LogConfigurator.class);
  /**
   * Shared layout pattern: timestamp to milliseconds, thread, level padded to five characters,
   * last segment of the logger name, message and any throwable; LogConfig and LoggingConfig use it
   * through layout.
   */
  static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %-5level %logger{1} - %msg%n%throwable";
  /**
   * Every file appender installed here gets this one name, so uninstall can detach the old one by
   * name before the next is added.
   */
  private static final String FILE_APPENDER = "client-log-file";

  /**
   * The appender now attached to the root logger, or null; only install sets it and only uninstall
   * clears it.
   */
  private static Appender current;
  private static File currentFile;
  /**
   * Type and key stay null while a plain file is in use, and that is what makes rollOver return
   * early.
   */
  private static LogFileType currentType;
  private static SecretKey currentKey;

  private LogConfigurator() {
  }

  /** Logs to the plain file from now on, appending to it. */
  public static synchronized void configureFile(File file) {
    // Taking the parent of the absolute file also works for a bare file name; the parent is null
    // only for a root path.
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    Configuration config = context().getConfiguration();
    FileAppender appender = FileAppender.newBuilder()
        .setName(FILE_APPENDER)
        .withFileName(file.getAbsolutePath())
        .withAppend(true)
        .setLayout(layout(config))
        .setConfiguration(config)
        .build();
    install(appender);
    currentFile = file;
    currentType = null;
    currentKey = null;
  }

  /**
   * Logs to an encrypted file of the type in the folder from now on. The key is derived from the
   * Base64 password and the salt.
   */
  public static synchronized void configureEncrypted(Path directory, LogFileType type, String passwordBase64, byte[] salt)
      throws IOException {
    // A missing password or salt is reported as an IOException, like other setup failures, before
    // any folder is created.
    if (passwordBase64 == null || salt == null) {
      throw new IOException("No log password");
    }
    Files.createDirectories(directory);
    SecretKey key;
    try {
      // A malformed Base64 password makes the decoder throw IllegalArgumentException, which is
      // wrapped below together with key-factory failures.
      key = deriveKey(passwordBase64, salt);
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      throw new IOException("Cannot make the log key", e);
    }
    // The current log is always prefix plus extension; rolled copies insert a dot and the date
    // between them.
    File file = new File(directory.toFile(), type.logPrefix() + type.logExtension());
    Configuration config = context().getConfiguration();
    install(new EncryptedFileAppender(FILE_APPENDER, layout(config), file.toPath(), key));
    currentFile = file;
    currentType = type;
    currentKey = key;
  }

  /** Applies the changed configuration to all loggers. */
  public static synchronized void reconfigure() {
    context().updateLoggers();
  }

  /**
   * Renames the current encrypted log to carry today's date and starts a new one. Does nothing
   * while logging to a plain file.
   */
  public static synchronized void rollOver() {
    if (currentFile == null || currentType == null || currentKey == null) {
      return;
    }
    // Detaching first closes the output stream, so the file is not written while it is copied and
    // deleted.
    uninstall();
    // BASIC_ISO_DATE gives eight digits (year, month, day) with no separators.
    String date = LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    File rolled = new File(currentFile.getParentFile(), currentType.logPrefix() + "." + date + currentType.logExtension());
    try {
      if (currentFile.exists()) {
        byte[] data = Files.readAllBytes(currentFile.toPath());
        // Appending lets a second roll-over on the same day add to that day's file rather than
        // replace it.
        Files.write(rolled.toPath(), data, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Files.delete(currentFile.toPath());
      }
    } catch (IOException e) {
      // On failure the current file stays and the new appender keeps appending to it; this warning
      // reaches only the other root appenders, since the file appender is already detached.
      LOGGER.warn("Cannot roll over {}", currentFile, e);
    }
    Configuration config = context().getConfiguration();
    // The new appender opens the path lazily on its first event, so after a successful move it
    // creates an empty log.
    install(new EncryptedFileAppender(FILE_APPENDER, layout(config), currentFile.toPath(), currentKey));
    reconfigure();
  }

  /** The file logged to now, or null before any was set. */
  public static synchronized File getCurrentFile() {
    return currentFile;
  }

  static LoggerContext context() {
    return (LoggerContext) LogManager.getContext(false);
  }

  static PatternLayout layout(Configuration config) {
    return PatternLayout.newBuilder().withPattern(PATTERN).withConfiguration(config).withCharset(StandardCharsets.UTF_8).build();
  }

  private static void install(Appender appender) {
    // Removing the old appender before starting the new one keeps two appenders from writing under
    // the same name at once.
    uninstall();
    LoggerContext ctx = context();
    Configuration config = ctx.getConfiguration();
    appender.start();
    config.addAppender(appender);
    config.getRootLogger().addAppender(appender, null, null);
    // updateLoggers makes the running loggers pick up the changed root appender list.
    ctx.updateLoggers();
    current = appender;
  }

  private static void uninstall() {
    if (current != null) {
      LoggerContext ctx = context();
      ctx.getConfiguration().getRootLogger().removeAppender(current.getName());
      ctx.updateLoggers();
      // Stopping only after the loggers are updated means no logger still routes events to the
      // closed appender.
      current.stop();
      current = null;
    }
  }

  static SecretKey deriveKey(String passwordBase64, byte[] salt) throws GeneralSecurityException {
    String password = new String(Base64.getDecoder().decode(passwordBase64), StandardCharsets.UTF_8);
    // PBKDF2 with HMAC-SHA256, 65536 iterations and a 256-bit length yields 32 raw bytes used as
    // an AES-256 key; the same password and salt always give the same key.
    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
    byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    return new SecretKeySpec(raw, "AES");
  }

  /** Writes each formatted event as one line: Base64 of a 12-byte IV followed by the AES-GCM ciphertext. */
  static final class EncryptedFileAppender extends AbstractAppender {
    private final Path file;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();
    private OutputStream out;

    EncryptedFileAppender(String name, Layout<? extends Serializable> layout, Path file, SecretKey key) {
      super(name, null, layout, true, Property.EMPTY_ARRAY);
      this.file = file;
      this.key = key;
    }

    @Override
    public synchronized void append(LogEvent event) {
      try {
        // The stream is opened on the first event rather than in the constructor, so an appender
        // that never logs creates no file.
        if (out == null) {
          out = Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        // GCM needs a distinct IV for each encryption under one key, so every line draws a new
        // random 12-byte IV.
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        // With a 128-bit tag the ciphertext is the plaintext plus 16 bytes: a 40-byte formatted
        // event becomes 12 + 40 + 16 = 68 bytes, which Base64 writes as 92 characters.
        byte[] sealed = cipher.doFinal(getLayout().toByteArray(event));
        byte[] line = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, line, 0, iv.length);
        System.arraycopy(sealed, 0, line, iv.length, sealed.length);
        out.write(Base64.getEncoder().encode(line));
        out.write('\n');
        // Flushing here makes each line reach the file before append returns.
        out.flush();
      } catch (IOException | GeneralSecurityException e) {
        // Errors go to the appender's error handler instead of being thrown back to the logging
        // caller.
        error("Cannot write the encrypted log", event, e);
      }
    }

    @Override
    public synchronized void stop() {
      // Closing and nulling the stream lets a later append reopen it, since append only checks for
      // null.
      super.stop();
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          LOGGER.debug("Closing the encrypted log", e);
        }
        out = null;
      }
    }
  }
}
