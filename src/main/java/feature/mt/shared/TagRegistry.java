package feature.mt.shared;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import feature.mt.shared.reuters.Headline;
import feature.mt.shared.reuters.HeadlineBatch;
import feature.mt.shared.reuters.HeadlineInfo;

import twslaunch.jutils.StringHandler;

/**
 * The keys and text forms the news messages are stored and sent in: headline keys of a batch, the
 * one-line form of a headline, the text form of article bodies, and the entries of a tag mapping.
 */
public final class TagRegistry {

  private static final String SEPARATOR = "|";

  private TagRegistry() {
  }

  /** Reads one string written with writeUTF; a failed read is rethrown unchecked. */
  public static String readString(DataInputStream stream) {
    try {
      return stream.readUTF();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The property key of the batch's headline at the index: "h0", "h1", ... */
  public static String headlineKey(int index) {
    return Headline.HEADLINE_KEY + index;
  }

  /**
   * Writes the batch's timing fields, its has_more flag ("1" or "0") and each headline under its
   * headline key into the properties, and returns them.
   */
  public static Properties writeHeadlines(Properties retval, List<HeadlineInfo> headlines, HeadlineBatch batch) {
    retval.setProperty("db_time", Long.toString(batch.getDbTime()));
    retval.setProperty("data_time", Long.toString(batch.getDataTime()));
    retval.setProperty("db_conn_time", Long.toString(batch.getDbConnTime()));
    retval.setProperty("pace_time", Long.toString(batch.getPaceTime()));
    retval.setProperty("total_time", Long.toString(batch.getTotalTime()));
    retval.setProperty("has_more", batch.isHasMore() ? "1" : "0");
    for (int i = 0; i < headlines.size(); i++) {
      retval.setProperty(headlineKey(i), headlines.get(i).serialize());
    }
    return retval;
  }

  /**
   * The one-line form of a headline: text|date|category|priority|flag|[extra|]codes..., with flag 1
   * for a flagged headline.
   */
  public static String formatHeadline(HeadlineInfo headline) {
    StringBuilder sb = new StringBuilder();
    sb.append(nonNull(headline.getHeadline())).append(SEPARATOR);
    sb.append(nonNull(headline.getDateText())).append(SEPARATOR);
    sb.append(nonNull(headline.getCategory())).append(SEPARATOR);
    sb.append(headline.getPriority()).append(SEPARATOR);
    sb.append(headline.isFlagged() ? 1 : 0);
    if (headline.getExtra() != null) {
      sb.append(SEPARATOR).append(headline.getExtra());
    }
    int[] codes = headline.getCodes();
    if (codes != null) {
      for (int code : codes) {
        sb.append(SEPARATOR).append(code);
      }
    }
    return sb.toString();
  }

  private static String nonNull(String s) {
    return s == null ? "" : s;
  }

  /** The text form of an article body, as "count#" followed by the signed byte values. */
  public static String encodeBody(byte[] body) {
    return new ByteArrayEncoder(body).toString();
  }

  /** The body bytes of its text form; an empty body for no text. */
  public static byte[] decodeBody(String text) {
    return new TextToBytesDecoder(text).getBytes();
  }

  /** The bytes of a response body sent in the text form of encodeBody. */
  public static byte[] decode(byte[] data) {
    if (data == null || data.length == 0) {
      return new byte[0];
    }
    return decodeBody(new String(data, StandardCharsets.US_ASCII));
  }

  /** The body as text (UTF-8); empty for no body. */
  public static String bodyText(byte[] body) {
    return body == null ? "" : new String(body, StandardCharsets.UTF_8);
  }

  /**
   * Hands each entry of a tag mapping (entries ended by "|") to the handler, which files it; empty
   * entries are skipped.
   */
  public static void register(String mapping, StringHandler handler) {
    if (mapping == null || mapping.isEmpty()) {
      return;
    }
    int start = 0;
    while (start < mapping.length()) {
      int end = mapping.indexOf(SEPARATOR, start);
      if (end == -1) {
        end = mapping.length();
      }
      if (end > start) {
        handler.handle(mapping.substring(start, end));
      }
      start = end + 1;
    }
  }
}
