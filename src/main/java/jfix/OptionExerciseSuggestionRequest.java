/*
 * Builds either a subscribe or an unsubscribe request for an account's option exercise
 * suggestions; which one it is depends only on the constructor used. The request is written only
 * through the StringBuilder overload, matching the StringBuilder that createBuffer returns, and
 * the StringBuffer overload only reports an error.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.concurrent.atomic.AtomicInteger;

import twslaunch.jutils.ErrorReporter;

public class OptionExerciseSuggestionRequest extends FixComponent {

	/**
	 * Shared by all instances and starting at 1; getAndIncrement gives each subscribe a distinct
	 * id, even across threads.
	 */
	private static final AtomicInteger nextId = new AtomicInteger(1);

	private final int requestId;
	private final AccountSpec accountSpec;
	private final FixOptionExerciseSuggestionRequest.RequestType requestType;

	@Override
	public String getRequestId() {
		return String.valueOf(requestId);
	}

	public OptionExerciseSuggestionRequest(AccountSpec accountSpec) {
		this.requestId = nextId.getAndIncrement();
		this.accountSpec = accountSpec;
		this.requestType = FixOptionExerciseSuggestionRequest.RequestType.SUBSCRIBE;
	}

	/**
	 * Takes the id from the caller instead of the counter, so an unsubscribe carries whatever id
	 * is passed, such as one from an earlier subscribe.
	 */
	public OptionExerciseSuggestionRequest(AccountSpec accountSpec, int requestId) {
		this.requestId = requestId;
		this.accountSpec = accountSpec;
		this.requestType = FixOptionExerciseSuggestionRequest.RequestType.UNSUBSCRIBE;
	}

	@Override
	protected Appendable createBuffer() {
		return new StringBuilder(128);
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		ErrorReporter.report("Invalid usage");
	}

	@Override
	public void appendTo(StringBuilder buffer) {
		appendTag(buffer, 6040, 130);
		appendTag(buffer, 6529, requestId);
		// The account spec must be non-null, since its code is read before appendOptionalTag runs.
		appendOptionalTag(buffer, 1, accountSpec.getAccountCode());
		// Only a subscribe adds tag 6036 with the value 1; an unsubscribe sends just the id and
		// the account.
		if (requestType == FixOptionExerciseSuggestionRequest.RequestType.SUBSCRIBE) {
			appendTag(buffer, 6036, 1);
		}
	}

	@Override
	public String toString() {
		return new StringBuilder("OptionExerciseBrokerSuggestionRequest:").append(accountSpec).append("-").append(requestType).toString();
	}

}
