/*
 * Gets the class that turns XML into PDF, downloading it if needed; a single shared instance is
 * reached through INSTANCE. loadConverterClass first tries the normal classpath. If that fails, it
 * downloads a zip of the artifact into the application's jars directory and loads the class from
 * that zip through ZipFileClassLoader. Each download source URL is tried in turn, with up to three
 * attempts per URL. The download lands in a temp file and is copied into place only after its
 * SHA-256 checksum matches. A status field records a failed download, and later calls then return
 * null instead of downloading again.
 */
package feature.blotter.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jclient.AppPaths;

import jutils.StringUtils;

import org.apache.commons.codec.binary.Hex;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.util.Log;

import trader.common.BotColorScheme;

import twslaunch.jutils.DatePanel;
import twslaunch.jutils.StreamUtils;

public class ZipFileDownloader {
  private static final Logger logger = LogManager.getLogger(ZipFileDownloader.class);
  
  final static String converterClassName = "feature.blotter.fopconvertimpl.XmlToPdfConverter";
  
  private static final String artifactName = "fop-total";

  private static final String dataExtension = "dat";
  private static final String zipExtension = "zip";
  private static final String digestAlgorithm = "SHA-256";

  final static ZipFileDownloader INSTANCE = new ZipFileDownloader();

  /**
   * Volatile so a class loaded on one thread is seen by the quick null check on others without
   * taking a lock.
   */
  private volatile Class<?> converterClass;
  /**
   * Read and written only through the synchronized accessors below; once set to ERROR it stays
   * there for the life of the singleton.
   */
  private ZipFileDownloader$DownloadStatus status = ZipFileDownloader$DownloadStatus.NOT_STARTED;
  private synchronized final ZipFileDownloader$DownloadStatus getStatus() {
    return status;
  }
  private synchronized final void setStatus(final ZipFileDownloader$DownloadStatus status) {
    this.status = status;
  }

  private ZipFileDownloader() {
  }
  
  Class<?> loadConverterClass() {
    if (converterClass != null) {
      return converterClass;
    }
    // The classpath is checked on every call before the ERROR check, so a class that appears on
    // the classpath later is still found after a failed download.
    final Class<?> clazz = findConverterClass();
    if (clazz != null) {
      converterClass = clazz;
      return converterClass;
    }
    
    if (getStatus() == ZipFileDownloader$DownloadStatus.ERROR) {
      return null;
    }
    
    setStatus(ZipFileDownloader$DownloadStatus.DOWNLOADING);
    final File zipFile = getOrDownloadZipFile();
    if (zipFile == null) {
      setStatus(ZipFileDownloader$DownloadStatus.ERROR);
      return null;
    }
    setStatus(ZipFileDownloader$DownloadStatus.DOWNLOADED);
    converterClass = ZipFileClassLoader.INSTANCE.loadClass(converterClassName, zipFile);
    return converterClass;
  }
  
  private Class<?> findConverterClass() {
    try {
      return Class.forName(converterClassName);
    }
    catch (final Throwable t) {
      //ignore
    }
    logger.info(String.format("ZipFileDownloader: Class %s not present in classpath", converterClassName));
    return null;
  }

  /**
   * Synchronized so concurrent callers download one at a time; a caller that waited finds the file
   * already present and returns it without downloading.
   */
  private synchronized File getOrDownloadZipFile() {
    final File dataFile = getZipFile();
    if (dataFile.exists()) {
      logger.info(String.format("ZipFileDownloader: zip file already available at path %s", 
        dataFile.getPath()));
      return dataFile;
    }

    downloadZipFile(dataFile);
    if (!dataFile.exists()) {
      logger.error(String.format("ZipFileDownloader: zip file cannot be downloaded to %s", 
        dataFile.getPath()));
      return null;
    }

    logger.info(String.format("ZipFileDownloader: zip file downloaded to path %s", 
      dataFile.getPath()));
    return dataFile;
  }

  
  private void downloadZipFile(final File targetFile) {
    // The millisecond timestamp keeps the temp name apart from the final file, for example
    // fop-total_12345.dat next to jars/fop-total.dat.
    final File tempFile = getTempFile(System.currentTimeMillis());
    
    if (!BotColorScheme.FOP_ZIP_URL.isDefined()) {
      logger.error("ZipFileDownloader: Misc URL with key " + BotColorScheme.FOP_ZIP_URL.getKey() + " not defined");
      return;
    }

    final String baseUrl = BotColorScheme.FOP_ZIP_URL.getUrl();
    final ZipUrlParser urlParser = new ZipUrlParser(baseUrl, artifactName, zipExtension);
    // All URLs share one temp file, so a file left by a failed URL is deleted before the next URL
    // is tried.
    for (final String url : urlParser.getUrlsToDownload()) {
      logger.info(String.format("ZipFileDownloader: attempting download from url %s to file %s", 
        url, tempFile.getPath()));
      downloadWithRetry(BotColorScheme.FOP_ZIP_URL.createUrl(url), tempFile);
      if (tempFile.exists()) {
        // An empty expected checksum counts as a mismatch, so the file is discarded and the next
        // URL is tried.
        final boolean checksumVerified = verifyChecksum(tempFile, urlParser.getApplicableChecksum());
        if (!checksumVerified) {
          logger.error(String.format("ZipFileDownloader: deleting file %s since checksum doesn't match", tempFile.getPath()));
          tempFile.delete();
          continue;
        }
        
        final boolean renamed = StringUtils.copyFile(tempFile.getPath(), targetFile.getPath());
        logger.info(String.format("ZipFileDownloader: copied temp file %s to permanent file %s", 
          tempFile.getPath(), targetFile.getPath()));
        tempFile.delete();
        // The loop stops only when the copy reported success and the target exists; otherwise the
        // next URL is tried, and the caller's existence check decides the outcome.
        if (renamed && targetFile.exists()){
          break;
        }
      }
    }
  }

  
  private boolean verifyChecksum(final File file, final String checksum) {
    if (StringUtils.isEmpty(checksum)) {
      logger.error(String.format("ZipFileDownloader: no checksum available to verify file %s", file.getPath()));
      return false;
    }
    // Returns null if the file cannot be read, and the comparison then decides whether that counts
    // as a mismatch.
    final String actualChecksum = computeDigest(file, digestAlgorithm);
    final boolean checksumMatch = StringUtils.areEqual(actualChecksum, checksum);
    if (!checksumMatch) {
      logger.error(String.format("ZipFileDownloader: checksum doesn't match: file=%s actualChecksum=%s expectedCheckSum=%s", 
        file.getPath(), actualChecksum, checksum));
        return false;
    }
    return true;
  }
  

  
  private String getDatFileName() {
    return String.format("%s.%s", artifactName, dataExtension);
  }
  
  private String getTempFileName(final long now) {
    return String.format("%s_%s.%s", artifactName, now, dataExtension);
  }
  
  private File getZipFile() {
    final File dir = new File(AppPaths.getBaseDir(), "jars");
    final File file = new File(dir, getDatFileName());
    return file;
  }

  private File getTempFile(final long now) {
    final File dir = new File(AppPaths.getBaseDir(), "jars");
    final File file = new File(dir, getTempFileName(now));
    return file;
  }

  private void downloadWithRetry(final DatePanel url, final File tempFile) {
    File downloadedFile = null;
    // Stops after three attempts or as soon as an attempt leaves a file on disk, whichever comes
    // first.
    for (int i = 0; i < 3 && downloadedFile == null; ++i) {
      // A new result object for each attempt, so a stop flag from one attempt does not carry into
      // the next.
      final DownloadResult downloadResult = new DownloadResult(this, null);
      downloadedFile = performDownload(url, tempFile, downloadResult);
      
      // once the stop flag is set, any partial file is discarded and no retry follows
      if (DownloadResult.getStopFlag(downloadResult).get()) {
        if (tempFile.exists()) {
          tempFile.delete();
        }
        break;
      }      
    }
  }
  
  private File performDownload(final DatePanel url, final File file, final DownloadResult result) {
    StreamUtils.download(url, file.getPath(), result);
    if (file.exists()) {
      return file;
    }
    return null;
  }
  
  private static final String computeDigest(final File file, final String digestAlgorithm) {
    String result;
    try {
      final MessageDigest md = MessageDigest.getInstance(digestAlgorithm);                
      try (final FileInputStream is = new FileInputStream(file); 
          final DigestInputStream dis = new DigestInputStream(is, md)){
        final byte[] buffer = new byte[8192];
        // The loop only feeds every byte through the digest stream in 8192-byte chunks; the bytes
        // themselves are not used.
        while (dis.read(buffer) != -1) {
          //do nothing
        }
      }
      // The second argument false selects upper-case hex digits.
      result = Hex.encodeHexString(md.digest(), false);
    }
    catch (NoSuchAlgorithmException | IOException e) {
      Log.error(String.format("Error generating MessageDigest: algorithm=%s file=%s", 
        digestAlgorithm, file.getPath()), e);
      // Null signals failure to verifyChecksum instead of throwing.
      result = null;
    }
    return result;
  }  
}
