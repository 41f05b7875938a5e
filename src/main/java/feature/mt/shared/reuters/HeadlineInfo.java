package feature.mt.shared.reuters;

import java.util.Date;

/**
 * A news headline as a batch holds it: its text, date, category, priority and codes, and the
 * one-line form it is stored in.
 */
public interface HeadlineInfo {

  String getHeadline();

  /** Whether the headline is of the first priority. */
  boolean isPrimary();

  int getPriority();

  String getDateText();

  boolean isFlagged();

  int getVariant();

  long getTimestamp();

  String getCategory();

  String getExtra();

  int[] getCodes();

  Date getDate();

  /** The one-line form the headline is stored in, read back by Headline.parse. */
  String serialize();
}
