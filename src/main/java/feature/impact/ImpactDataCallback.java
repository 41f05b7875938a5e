package feature.impact;

import jclient.record.RecordObserver;

/**
 * Receives impact settings.
 */
public interface ImpactDataCallback extends RecordObserver{

	/**
	 * Called with received impact settings
	 */
	void onData(ImpactSettings settings);

}
