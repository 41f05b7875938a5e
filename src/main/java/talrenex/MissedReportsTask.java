/*
 * Background thread that goes through each report day and looks up that day's execution report
 * file in storage. If a file entry is found, it has that file request its reports, which are
 * delivered to the given listener. The current trading day is skipped. The start and end of each
 * day's request are logged, the end in a finally block, so it is logged even when the lookup
 * throws or the loop breaks.
 */
package talrenex;

import jalrotor.trades.ReportFile;
import jalrotor.trades.ReportStorage;
import jalrotor.trades.TradeReports;

import java.time.DayOfWeek;

import feature.filestorage.FileEntry;
import feature.filestorage.StorageRegistry;
import jutils.FlashThread;
import jutils.StringUtils;
import twslaunch.jutils.TradingDay;

final class MissedReportsTask extends FlashThread {
	final ReportListener reportHandler;

	MissedReportsTask(String name, ReportListener reportHandler) {
		super(name);
		this.reportHandler = reportHandler;
	}

	@Override
	public void run() {
		String[] flags = ControlFlags.get();
		DayOfWeek[] days = TradeReports.reportDays;
		int count = days.length;

		for (int index = 0; index < count; ++index) {
			DayOfWeek day = days[index];

			try {
				ModeFlags.getLogger().info("Request of missed reports began for {}", day);
				String key = TradeReports.reportKey(day);
				if (flags != null) {
					break;
				}

				// The current day's report is not requested again
				if (StringUtils.isEqual(TradingDay.currentKey(), key)) {
					continue;
				}

				// The lookup gives null when nothing is stored for the key, and then the day is
				// passed over.
				ReportFile reports = (ReportFile) StorageRegistry.get(key, ReportStorage.StorageType.EX_REPORT);
				if (reports != null) {
					ReportFile report = reports;
					if (report.isOfType(FileEntry.class)) {
						report.requestReports(this.reportHandler);
					}
				}
			} finally {
				ModeFlags.getLogger().info("Request of missed reports ended for {}", day);
			}
		}

	}
}
