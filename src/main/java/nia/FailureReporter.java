package nia;

/**
 * Receives the outcome of a derivatives lookup: a sample option of the chain, or why there is
 * none.
 */
interface FailureReporter
{
	void onSample(Request request, OptionSample sample);

	void onFailure(Request request, String reason);
}
