package feature.fyi;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * When a notification may draw the eye to the FYI tool: the tool must be showing, and the same
 * notification draws it at most once within a short while.
 */
final class AttentionRules {
   private static final long REPEAT_MILLIS = 10_000L;
   private static final int MAX_REMEMBERED = 100;

   private static final Map<String, Long> lastShown = new LinkedHashMap<>();

   private AttentionRules() {
   }

   /** Whether the eye may be drawn to the component for the notification; records it when so. */
   static synchronized boolean isAttentionAllowed(Component target, String uid) {
      if (target == null || !target.isShowing()) {
         return false;
      }
      long now = System.currentTimeMillis();
      String key = uid == null ? "" : uid;
      Long last = lastShown.get(key);
      if (last != null && now - last < REPEAT_MILLIS) {
         return false;
      }
      lastShown.remove(key);
      lastShown.put(key, now);
      if (lastShown.size() > MAX_REMEMBERED) {
         lastShown.remove(lastShown.keySet().iterator().next());
      }
      return true;
   }
}
