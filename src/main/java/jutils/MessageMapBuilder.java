package jutils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Fills the message placeholders of a page: each key's text replaces "${key}" and "{{key}}".
 */
public class MessageMapBuilder {
  private final Map<String, Supplier<String>> messages = new LinkedHashMap<>();

  /** The text the supplier gives, read when the page is filled. */
  public MessageMapBuilder put(String key, Supplier<String> text) {
    messages.put(key, text);
    return this;
  }

  public MessageMapBuilder put(String key, String text) {
    return put(key, () -> text);
  }

  /** The supplier's text escaped for HTML. */
  public static Supplier<String> escaped(Supplier<String> text) {
    return () -> StringUtils.escapeHtml(text.get());
  }

  /** The page with every placeholder of a key replaced by the key's text. */
  public String apply(String page) {
    String out = StringUtils.nullToEmpty(page);
    for (Map.Entry<String, Supplier<String>> e : messages.entrySet()) {
      String value = StringUtils.nullToEmpty(e.getValue().get());
      out = out.replace("${" + e.getKey() + "}", value).replace("{{" + e.getKey() + "}}", value);
    }
    return out;
  }
}
