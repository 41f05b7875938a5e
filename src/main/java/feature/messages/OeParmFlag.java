package feature.messages;

import java.util.prefs.Preferences;

/**
 * An order entry flag the user answers once and that is kept between sessions: whether the
 * fractional size prompt is still to be shown, and whether the user accepted its terms.
 */
public enum OeParmFlag {
   /** The fractional size prompt is shown until the user dismisses or accepts it. */
   SHOW_PROMPT(true),
   /** The user accepted the terms the prompt shows. */
   PROMPT_ACCEPTED(false);

   private static final Preferences STORE = Preferences.userNodeForPackage(OeParmFlag.class);

   private final boolean defaultValue;

   OeParmFlag(boolean defaultValue) {
      this.defaultValue = defaultValue;
   }

   /** The stored value, or the default while none is stored. */
   public boolean getValue() {
      return STORE.getBoolean(key(), defaultValue);
   }

   /** Stores the value for this and later sessions. */
   public void setValue(boolean value) {
      STORE.putBoolean(key(), value);
   }

   private String key() {
      return "oeparm." + name().toLowerCase();
   }
}
