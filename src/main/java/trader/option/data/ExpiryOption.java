package trader.option.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import com.ib.jolt.ref.time.Expiry;

import feature.formatter.FormattedDate;
import feature.formatter.SettingLookup;

/**
 * An expiry offered in a combo box: it shows itself in the user's current date format and is
 * equal to any option of the same expiry.
 */
public final class ExpiryOption implements Comparable<ExpiryOption>
{
   private final Expiry expiry;
   private final FormattedDate text;

   private ExpiryOption(Expiry expiry, SettingLookup format)
   {
      this.expiry = expiry;
      this.text = new FormattedDate(format, expiry.toYYYYMMDD());
   }

   public static ExpiryOption create(Expiry expiry, SettingLookup format)
   {
      return new ExpiryOption(Objects.requireNonNull(expiry, "expiry"), format);
   }

   /** One option per expiry, earliest first; entries that are not expiries are skipped. */
   public static List<ExpiryOption> createList(Collection<?> expiries, SettingLookup format)
   {
      List<ExpiryOption> options = new ArrayList<>();
      if (expiries != null) {
         for (Object expiry : expiries) {
            if (expiry instanceof Expiry) {
               options.add(create((Expiry) expiry, format));
            }
         }
      }
      options.sort(null);
      return options;
   }

   public Expiry getExpiry()
   {
      return expiry;
   }

   @Override
   public int compareTo(ExpiryOption other)
   {
      return expiry.compareTo(other.expiry);
   }

   @Override
   public boolean equals(Object other)
   {
      return other instanceof ExpiryOption && expiry.equals(((ExpiryOption) other).expiry);
   }

   @Override
   public int hashCode()
   {
      return expiry.hashCode();
   }

   @Override
   public String toString()
   {
      return text.toString();
   }
}
