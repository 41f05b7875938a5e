/*
 * Finds the stylesheet file and downloads it only when no local copy exists. fetchFileStatus
 * resolves a path, preferring the configured file and falling back to the default. An existing
 * file yields EXISTS. Otherwise validateFile checks that the URL setting is defined and hands off
 * to downloadFile, which checks offline state and connectivity before fetching into the resolved
 * path. The logger is exposed so DownloadResult2 can log under this class.
 */
package feature.blotter.export;

import feature.blotter.BlotterEmailConfig;

import java.io.File;

import jclient.ViewAuditTrailDialog$CheckFileStatusId;
import jclient.CheckResult;
import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.BotColorScheme;

import twslaunch.jutils.DatePanel;
import twslaunch.jutils.DownloadHandle;
import twslaunch.jutils.StreamUtils;
import twslaunch.trader.common.tag.AggregationException;

public class XslFileDownloader {

	private static final Logger logger = LogManager.getLogger(XslFileDownloader.class);

	private static final ClientContext getContext() {
		return ClientContext.getInstance();
	}

	public DownloadResult2 fetchFileStatus() {
		final File excelFile = resolveFile();
		final CheckResult status = excelFile.exists() ? new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.EXISTS, "") : validateFile(excelFile);
		// exists() is evaluated again here, after any download, so a successful fetch returns the
		// file and a failed one returns null.
		return new DownloadResult2(status, excelFile.exists() ? excelFile : null);
	}

	/**
	 * The default file is returned without checking that it exists, so a missing default is what
	 * leads to a download.
	 */
	final File resolveFile() {
		File excelFile = lookupFilePath();
		return excelFile.exists() ? excelFile : getDefaultFile();
	}

	private File lookupFilePath() {
		return getContext().getSettings().getBlotterSettings().getXslFile();
	}

	private File getDefaultFile() {
		return BlotterEmailConfig.getDefaultXslFile();
	}

	/**
	 * Returns OTHER_ERROR naming the setting key when no URL is defined; otherwise the outcome
	 * comes entirely from downloadFile.
	 */
	private CheckResult validateFile(File excelFile) {
		if (!BotColorScheme.XSL_URL.isDefined()) {
			return new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.OTHER_ERROR,
				"XslFileDownloader:  Misc URL with key " + BotColorScheme.XSL_URL.getKey() + " not defined");
		}
		final DatePanel urlToDownload = BotColorScheme.XSL_URL.getDatePanel();
		return downloadFile(excelFile, urlToDownload);
	}

	CheckResult downloadFile(File excelFile, DatePanel urlToDownload) {
		ClientContext context = getContext();
		// Registration happens before the offline and connectivity checks, so the URL is
		// registered even when the download is skipped.
		twslaunch.trader.common.url.UrlRegistry.INSTANCE.register(BotColorScheme.XSL_URL.getKey(), urlToDownload.getAddress());
		if (StringUtils.isOffline()) {
			return new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.NO_INTERNET, "");
		}

		// A null result means the address is reachable; a non-null one supplies the description
		// carried in the CONNECTION_ERROR status.
		final AggregationException checkCanConnectURL =
			getContext().getNetwork().getConnectionChecker().checkCanConnectURL(urlToDownload.getAddress());
		if (checkCanConnectURL != null) {
			return new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.CONNECTION_ERROR, checkCanConnectURL.getDescription());
		}
		final DownloadHandle downloadStatus = StreamUtils.newHandle();
		StreamUtils.download(urlToDownload, excelFile.getPath(), downloadStatus);
		// Runs whether or not the download failed; the status comes only from the handle's error
		// flag.
		StreamUtils.afterDownload(excelFile);
		return downloadStatus.hasError() ? new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.OTHER_ERROR, "")
			: new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.DOWNLOADED, "");
	}

	static Logger getLogger() {
		return logger;
	};
}
