/*
 * A time period with no count or unit, for choices such as Other, Max or Default. Its name is its
 * tag translated through Language, or "" for an empty tag, and it lasts zero milliseconds.
 */
package solleza.settings;

import ji18n.Language;

import jutils.StringUtils;

class PlaceholderTimePeriod extends TimePeriod {

   private final String m_tag;


   public PlaceholderTimePeriod(String tag) {
      super((SettingsPlaceholder)null);
      this.m_tag = tag;
   }

   @Override
   public String toString() {
      return this.getName();
   }

   @Override
   public String getName() {
      String toString = this.m_tag;
      toString = StringUtils.isNotEmpty(toString)?Language.translate(this.m_tag):"";
      return toString;
   }

   @Override
   public boolean equals(Object o) {
      // Equality is by identity only, so each placeholder equals only itself.
      return o == this;
   }

   @Override
   public long getDurationMillis() {
      return 0L;
   }
}
