/*
 * Splits a URL string that may carry checksums after '#' marks and a channel word in its file
 * name. The constructor derives each final field in sequence, and later parsers read earlier
 * fields. checkSums feeds urlWithoutChecksum and applicableChecksum, and channel feeds
 * applicableChecksum and urlsToDownload. Reordering the assignments would make these parsers read
 * null fields.
 */
package feature.blotter.export;

import java.util.Arrays;

import jutils.StringUtils;

public class ZipUrlParser {

	private final String miscUrl;
	private final String baseName;
	private final String extension;
	private final String[] checkSums;
	private final String urlWithoutChecksum;
	private final String channel;
	private final String applicableChecksum;
	private final String[] urlsToDownload;

	/**
	 * Order matters: with four checksums, the nth checksum belongs to the nth channel here.
	 */
	private static final String[] channels = new String[] {"nightly", "beta", "latest", "stable"};

	public String[] getCheckSums() {
		return checkSums;
	}

	public String getUrlWithoutChecksum() {
		return urlWithoutChecksum;
	}

	public String getChannel() {
		return channel;
	}

	public String getApplicableChecksum() {
		return applicableChecksum;
	}

	public String[] getUrlsToDownload() {
		return urlsToDownload;
	}

	public ZipUrlParser(String miscUrl, String baseName, String extension) {
		this.miscUrl = miscUrl;
		this.baseName = baseName;
		this.extension = extension;
		checkSums = parseCheckSums();
		urlWithoutChecksum = parseUrlWithoutChecksum();
		channel = parseChannel();
		applicableChecksum = parseApplicableChecksum();
		urlsToDownload = buildUrlsToDownload();
	}

	/**
	 * Throws for any count of '#' other than 0, 1 or 4. For "h/fop.zip#a#b#c#d", split gives
	 * [h/fop.zip, a, b, c, d] and the copy keeps [a, b, c, d]. A trailing "#" alone makes split
	 * drop the empty tail, giving an empty array rather than null.
	 */
	private String[] parseCheckSums() {
		final int numChecksums = countChar('#', miscUrl);
		// Either no checksum, a single one, or one per channel
		if (numChecksums != 0 && numChecksums != 1 && numChecksums != 4) {
			throw new RuntimeException(String.format("FopZipUrlParser: numChecksums=%s in URL %s", numChecksums, miscUrl));
		}
		if (numChecksums == 0) {
			return null;
		}
		final String[] checkSumsTemp = miscUrl.split("#");
		return Arrays.copyOfRange(checkSumsTemp, 1, checkSumsTemp.length);
	}

	/**
	 * An empty array, as from a trailing "#", returns miscUrl as is. Otherwise the URL is cut at
	 * the first '#'.
	 */
	private String parseUrlWithoutChecksum() {
		if (checkSums == null || checkSums.length == 0) {
			return miscUrl;
		}
		final int end = miscUrl.indexOf("#");
		return miscUrl.substring(0, end);
	}

	/**
	 * Matches require index > 0, so a name at the very start of the string is not recognised. With
	 * baseName "fop" and extension "zip", "h/fop.zip" gives null and "h/fop.beta.zip" gives
	 * "beta".
	 */
	private String parseChannel() {
		final String baseNameDotExt = baseName + "." + extension;
		final int indexOfBase = miscUrl.indexOf(baseNameDotExt);
		if (indexOfBase > 0) {
			return null; // No channel
		}
		for (final String channel : channels) {
			final String baseNameChannelDotExt = baseName + "." + channel + "." + extension;
			final int indexOfChannel = miscUrl.indexOf(baseNameChannelDotExt);
			if (indexOfChannel > 0) {
				return channel;
			}
		}
		return null;
	}

	/**
	 * A single checksum applies to every channel. With four, the channel's position picks one,
	 * e.g. "latest" gives checkSums[2]. No channel, or an unmatched one, falls back to
	 * checkSums[0].
	 */
	private String parseApplicableChecksum() {
		if (checkSums == null || checkSums.length == 0) {
			return null;
		} else if (checkSums.length == 1) {
			return checkSums[0];
		} else {
			for (int i = 0; i < channels.length; i++) {
				if (StringUtils.isEqual(channel, channels[i])) {
					return checkSums[i];
				}
			}
			return checkSums[0];
		}
	}

	/**
	 * With a channel, a second candidate without the channel segment follows the channel URL.
	 */
	private String[] buildUrlsToDownload() {
		if (channel == null) {
			return new String[] { urlWithoutChecksum };
		} else {
			return new String[] { urlWithoutChecksum, removeChannelFromUrl() };
		}
	}

	/**
	 * replaceFirst takes a regex, hence the escaped dot; the first ".beta" anywhere in the URL is
	 * removed, turning "h/fop.beta.zip" into "h/fop.zip".
	 */
	private final String removeChannelFromUrl() {
		return urlWithoutChecksum.replaceFirst("\\." + channel, "");
	}

	private static final int countChar(char ch, String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ch) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Absent checksums print as "NULL" so they are not confused with an empty array.
	 */
	public String describe() {
		final String message =
			String.format("FopZipUrlParser: miscUrl=%s, baseName=%s, extension=%s, checkSums=%s, "
				+ "urlWithoutChecksum=%s, channel=%s, applicableChecksum=%s, urlsToDownload=%s", miscUrl, baseName,
			extension, checkSums == null ? "NULL" : Arrays.toString(checkSums), urlWithoutChecksum, channel,
			applicableChecksum, Arrays.toString(urlsToDownload));
		return message;
	}

	@Override
	public String toString() {
		return describe();
	}
}
