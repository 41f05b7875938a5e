/*
 * Wraps the outcome of one check-or-download of the stylesheet file: a status plus the file, which
 * is null when nothing usable exists on disk. Both fields are final, and logStatus writes one line
 * through the downloader's shared logger.
 */
package feature.blotter.export;

import java.io.File;

import jclient.ViewAuditTrailDialog$CheckFileStatusId;
import jclient.CheckResult;

public class DownloadResult2 {

	/**
	 * Shared result with an OTHER_ERROR status and no file.
	 */
	public static final DownloadResult2 EMPTY = new DownloadResult2(
		new CheckResult(ViewAuditTrailDialog$CheckFileStatusId.OTHER_ERROR, ""), null);
	private final CheckResult status;
	private final File file;
	
	public CheckResult getStatus() {
		return status;
	}

	public File getFile() {
		return file;
	}

	DownloadResult2(final CheckResult status, final File file) {
		this.status = status;
		this.file = file;
	}

	/**
	 * Builds the prefix, appending the path only when a file is present, e.g. "XslFileDownloader:
	 * /tmp/a.xsl; ", then adds the status message. Error statuses go to error level and all others
	 * to info.
	 */
	public void logStatus() {
		final StringBuilder sb = new StringBuilder();
		sb.append("XslFileDownloader: ");
		final String fileStr = file != null ? file.getPath() + "; " : "";
		sb.append(fileStr);
		
		final String msg = sb.toString();
		
		if (status.isError()) {
			XslFileDownloader.getLogger().error(msg + status.getMessage());
			return;
		}
		XslFileDownloader.getLogger().info(msg + status.getMessage());
	}

}
