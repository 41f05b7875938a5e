/*
 * Decodes one news event from a binary stream and resolves the feed state of the provider that
 * sent it. The constructor reads the provider name and event id, then, depending on whether marks
 * are configured and the id is non-blank, a code, flags, a timestamp in seconds and the text. It
 * looks the provider up in the client context's news provider and, when the result is INVALID,
 * logs a diagnostic that includes a top-of-book subscription attempt for the contract. toNewsItem
 * later turns the decoded fields into a NewsItem, or null when it is filtered out.
 */
package feature.rss.reuters;

import feature.mt.shared.TagRegistry;
import feature.rss.NewsItem;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsProvider;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.marketdata.MarketDataType;

import torlerel.TickRouter;

import jclient.ClientContext;
import jclient.Contract2;

import rallero.MarketDataRequestAction;

import jutils.CalendarDate;
import jutils.StringUtils;

public final class NewsEvent {
	private final String eventId;
	private final Date time;
	private final String text;
	private final int code;
	private final int flags;
	private final String provider;
	private final NewsFeed providerState;
	private final long receivedAt;

	public String getId() {
		return this.eventId;
	}

	public Date getTime() {
		return this.time;
	}

	public String getText() {
		return this.text;
	}

	public String getProvider() {
		return this.provider;
	}

	public int getCode() {
		return this.code;
	}

	public int getFlags() {
		return this.flags;
	}

	/**
	 * Stale when the id is blank; when marks are present, also when no feed state was resolved for
	 * the provider.
	 */
	public boolean isStale() {
		String[] marks = NewsEventMarks.marks();
		boolean bool = StringUtils.isBlank(this.eventId);
		if (marks != null) {
			bool = (bool) || (this.providerState == null);
		}
		return bool;
	}

	public NewsFeed getProviderState() {
		return this.providerState;
	}

	public NewsEvent(DataInputStream stream, TickRouter tickRouter, Contract2 contract) {
		this.provider = TagRegistry.readString(stream);

		String[] marks = NewsEventMarks.marks();
		this.eventId = TagRegistry.readString(stream);
		this.receivedAt = CalendarDate.now().millis();

		// These defaults (-1, -1, null, "") remain when marks are present and the id is blank,
		// since nothing more is read; the catch restores the same values after a short or bad
		// stream.
		int i = -1;
		int j = -1;
		Object o = null;
		String str = "";
		boolean bool = StringUtils.isNotBlank(this.eventId);
		try {
			if (marks == null) {
				// Without marks no code is on the wire, so code stays -1 and flags become 1 for a
				// non-blank id, 0 otherwise.
				j = bool ? 1 : 0;
				// The seconds value is widened by 1000L before multiplying, so the millisecond
				// result is a long and cannot overflow int; 90 becomes 90000 ms.
				o = new Date(stream.readInt() * 1000L);
				str = TagRegistry.readString(stream);
			} else if (bool) {
				i = stream.readInt();
				j = stream.readInt();
				o = new Date(stream.readInt() * 1000L);
				str = TagRegistry.readString(stream);
			}
		} catch (Exception exception) {
			StringUtils.logError("Error reading news event id " + this.eventId, exception);
			i = -1;
			j = -1;
			o = null;
			str = "";
		}
		this.code = i;
		this.flags = j;
		this.time = ((Date) o);
		this.text = str;

		ClientContext context = ClientContext.get();
		// The newswire feeds supply the provider only when marks are present and newswire is
		// enabled; otherwise the root's provider is used.
		NewsProvider newsProvider = (marks != null) && (context.isNewswireEnabled()) ? context.getFeeds().getNewsProvider() : context.getRoot().getNewsProvider();

		this.providerState = newsProvider.getFeed(this.provider);
		// With marks and a blank id, return before the invalid-provider check so nothing is
		// logged.
		if (marks != null) {
			if (!(StringUtils.isNotBlank(this.eventId))) {
				return;
			}
		}
		if (this.providerState == NewsFeed.INVALID) {
			String request = null;
			try {
				// The list filled by subscribe is rendered into the log message; "NA" is used when
				// there is no router or contract, and a failed subscription contributes its
				// exception message.
				if ((tickRouter != null) && (contract != null)) {
					List list = new ArrayList();
					tickRouter.forContract(contract.getRoutingKey()).subscribe(contract, MarketDataType.TOP, MarketDataRequestAction.SUBSCRIBE, list);

					request = list.toString();
				} else {
					request = "NA";
				}
			} catch (Exception exception) {
				request = exception.getMessage();
			}

			// A provider that is still listed is logged as just removed; with marks that ends the
			// check, otherwise the error below is logged as well.
			if (newsProvider.getProviders().contains(this.provider)) {
				StringUtils.logWarning("Just removed provider received: " + this.provider + " Request: " + request);
				if (marks != null) {
					return;
				}
			}
			StringUtils.logError("Invalid provider received: " + this.provider + " Request: " + request);
		}
	}

	public NewsItem toNewsItem() {
		String[] marks = NewsEventMarks.marks();

		// Headline and body are empty; only the id, text, time, receipt time and feed state carry
		// over.
		NewsItem newsItem = new NewsItem(this.eventId, this.text, "", "", this.time, this.receivedAt, this.providerState);
		boolean bool = newsItem.isHidden();
		// Without marks a hidden item yields null; with marks a hidden item is dropped only if it
		// is also expired.
		if (marks != null) {
			if (!bool) {
				return newsItem;
			}
			bool = newsItem.isExpired();
		}
		return bool ? null : newsItem;
	}
}
