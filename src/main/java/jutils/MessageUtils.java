package jutils;

/**
 * Texts of message boxes.
 */
public final class MessageUtils {
  private MessageUtils() {
  }

  /** The title in bold above the message, as HTML. */
  public static String message(String message, String title) {
    return "<html><b>" + StringUtils.escapeHtml(title) + "</b><br>" + StringUtils.escapeHtml(message).replace("\n", "<br>") + "</html>";
  }

  /** The title without trailing colons or spaces. */
  public static String title(String title) {
    return StringUtils.normalize(title).replaceAll("[:\\s]+$", "");
  }
}
