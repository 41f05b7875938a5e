package feature.formatter;

import com.ib.jolt.util.Functions;

import solleza.DateUtils;

import java.util.Objects;
import java.util.function.Function;

import jclient.ClientContext;

import jutils.StringUtils;

/** Data value with a calculated String value. */
public final class FormattedValue implements Comparable<FormattedValue>, CharSequence {

   private final SettingLookup source;   // where the current setting is looked up
   private final Function<DateFormatSetting, DateFormatSetting> formatter;
   private DateFormatSetting setting;         // is compared to confirm calculation of new or old setting
   private DateFormatSetting formatSetting;   // see refreshSetting()
   private String text;
   private String cachedText;

   public String getText() { return text; }

   public SettingLookup getSource() {   return source;  }

   public FormattedValue(SettingLookup source) {
      this(source, null);
   }

   public FormattedValue(SettingLookup source, String text) {
      this(source, text, null);
   }

   public FormattedValue(SettingLookup source, String text, Function<DateFormatSetting, DateFormatSetting> formatter) {
      this.source = source;
      this.text   = text;
      this.formatter = (formatter != null) ? formatter : Functions.identity();
   }

   /**
    * Whether the current format setting contains the given option.
    */
   public boolean supports(DateFormatOption option) {
      DateFormatSetting setting = formatSetting;
      boolean result;

      if (setting == null) {
         // Once formatSetting is set, the answer comes from it without a new lookup. It reflects
         // the setting from the last refresh, such as the last toString().
         result = refreshSetting() && formatSetting.getOptions().contains(option);
      } else {
         result = setting.getOptions().contains(option);
      }

      if (result) {
         return true;
      }

      return false;
   }

   /**
    * Modify base value for transformation and transition to formattable
    * output string (see toString()).
    * @param text new base value for formatting
    * @return post replacement string (see toString())
    */
   public String setText(String text) {
      if (StringUtils.isDebug()) {
         DateUtils.warn();
      }
      // The cache is cleared only when the text really changes. toString() picks up a new setting
      // on its own.
      boolean txet = Objects.equals(text, this.text);
      if (!txet) {
         this.text = text;
         cachedText = null;
      }
      return toString();
   }

   @Override
   public String toString() {
      // refreshSetting() runs first so every call looks up the source's setting. With the null
      // check first, a filled cache would skip the lookup and return text for an old setting.
      if (refreshSetting() || cachedText == null) {
         cachedText = formatSetting.formatWithPrefix(text);
      }
      return cachedText;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }

      if (obj != null && getClass() == obj.getClass()) {
         FormattedValue other = (FormattedValue) obj;
         return (Objects.equals(source, other.source))
            && (Objects.equals(text, other.text))
            && (Objects.equals(formatter, other.formatter));
      }

      return false;
   }

   @Override
   public int hashCode() {
      return Objects.hash(source, text, formatter);
   }

   @Override
   public int compareTo(FormattedValue o) {
      // Ordering uses the formatted text, so two values that are not equal can still compare as 0.
      return toString().compareTo(o.toString());
   }

   @Override
   public int length() {
      // Each CharSequence call formats again through toString(), which includes a setting lookup.
      return toString().length();
   }

   @Override
   public char charAt(int index) {
      return toString().charAt(index);
   }

   @Override
   public CharSequence subSequence(int start, int end) {
      return toString().subSequence(start, end);
   }

   /**
    * Recalculate and cache of format setting.
    * @return true if format setting was recalculated else false
    */
   private boolean refreshSetting() {
      if (StringUtils.isDebug() && !ClientContext.getInstance().getSettings().isEnabled()) {
         DateUtils.warn();
      }
      DateFormatSetting latestSetting = this.source.lookup();
      boolean result = !Objects.equals(latestSetting, setting);
      if (result) {
         // The copy() becomes the baseline for the next equals check. The formatter is applied
         // only when that check finds a difference.
         this.setting = latestSetting.copy();
         this.formatSetting = formatter.apply(this.setting);
      }
      return result;
   }
}
