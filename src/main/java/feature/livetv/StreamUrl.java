/*
 * Immutable holder for a stream url, a key and a priority. Equality and hashing use the key alone.
 * Indexed instances take their keys from a shared atomic counter, while create stores only the
 * given key, with a null url and priority 0.
 */
package feature.livetv;

import java.util.concurrent.atomic.AtomicInteger;

import jutils.StringUtils;

/**
 * Url of a stream that runs through the BBTV service. The key identifies the
 * stream; indexed instances get a generated key.
 */
public class StreamUrl {

	/**
	 * Shared by all createIndexed calls; incrementAndGet gives each call its own number, starting
	 * at 1, even across threads.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger();
	private static final String PREFIX = "BBTV";
	
	private final String key;
	private final String url;
	private final int priority;

	public String getKey() {
		return key;
	}

	public int getPriority() {
		return priority;
	}
	
	public String getUrl() {
		return url;
	}

	private StreamUrl(String key, String url, int priority) {
		this.key = key;
		this.url = url;
		this.priority = priority;
	}

	@Override
	public boolean equals(Object obj) {
		StringUtils[] markers = PlayerController.state();
		boolean result = obj instanceof StreamUrl;
		if (markers == null) {
			if (result) {
				return StringUtils.areEqual(key, ((StreamUrl) obj).getKey());
			}
			// For an argument that is not a StreamUrl, Object.equals compares identity, so the
			// result is false.
			result = super.equals(obj);
		}
		return result;
	}

	@Override
	public int hashCode() {
		StringUtils[] markers = PlayerController.state();
		String key = this.key;
		if (markers == null) {
			// A null key hashes to zero.
			if (key == null) {
				return 0;
			}
			key = this.key;
		}
		return key.hashCode();
	}

	@Override
	public String toString() {
		// Prints url, key and priority separated by "|"; instances from create print null as the
		// url.
		return url + "|" + key + "|" + priority;
	}

	/**
	 * The index becomes the priority and is not part of the key; the first call in a process gets
	 * the prefix followed by ".1".
	 */
	public static StreamUrl createIndexed(String url, int uniqueIndex) {
		String key = PREFIX + "." + idCounter.incrementAndGet();
		return new StreamUrl(key, url, uniqueIndex);
	}

	public static StreamUrl create(String sign) {
		return new StreamUrl(sign, null, 0);
	}

}
