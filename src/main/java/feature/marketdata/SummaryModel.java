package feature.marketdata;

import feature.mt.shared.ServerStatistics;

/**
 * Receives the statistics a news server keeps for a contract's news, or the error that ended the
 * request.
 */
public interface SummaryModel extends Request
{
	/** The statistics of the reply. */
	void onStatistics(ServerStatistics statistics);
}
