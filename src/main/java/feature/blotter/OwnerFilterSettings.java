/*
 * Settings bean for the blotter owner filter, holding either one owner or a list of owners; the
 * single owner wins whenever it is set. The static block registers an Xmlable listener once when
 * the class loads. getFilterMode and getOwners derive the mode and owner list from the two fields.
 * accepts decides whether the current user passes: without owners it passes, with owners it fails
 * when the client's owner filter is disabled and otherwise passes if the user matches any owner.
 */
package feature.blotter;

import java.io.Serializable;
import java.util.Arrays;

import jclient.ClientContext;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.parser.XmlableRegistry;

public class OwnerFilterSettings implements DontObfuscate {
   private String m_ownerSingleEntry;
   private String[] m_ownerMultipleEntries;

   static {
      XmlableRegistry.register(new XmlableListener(null));
   }

   public String getOwnerSingleEntry() {
      return this.m_ownerSingleEntry;
   }

   public String[] getOwnerMultipleEntries() {
      return this.m_ownerMultipleEntries;
   }

   public void setOwnerSingleEntry(String ownerSingleEntry) {
      this.m_ownerSingleEntry = ownerSingleEntry;
   }

   public void setOwnerMultipleEntries(String[] ownerMultipleEntries) {
      this.m_ownerMultipleEntries = ownerMultipleEntries;
   }

   /** How owners are filtered: by one owner (SINGLE), by a list (MULTIPLE), or not at all (NONE). */
   public String getFilterMode() {
      if (m_ownerSingleEntry != null) {
         return "SINGLE";
      }
      // For example, no single owner and a list of two gives MULTIPLE, while an empty or null list
      // gives NONE.
      return m_ownerMultipleEntries != null && m_ownerMultipleEntries.length > 0 ? "MULTIPLE" : "NONE";
   }

   /** The owners the filter names: the single owner, else the list; null when none. */
   public String[] getOwners() {
      // Returns the list array itself, not a copy, so changing the result changes these settings.
      return m_ownerSingleEntry != null ? new String[]{m_ownerSingleEntry} : m_ownerMultipleEntries;
   }

   private static ClientContext getClient() {
      return ClientContext.instance();
   }

   public boolean accepts() {
      boolean simulated = BlotterManager.isSimulated();
      OwnerFilterSettings settings = this;
      int value;
      entries: {
         if (!simulated) {
            if (settings.m_ownerSingleEntry != null) {
               break entries;
            }

            settings = this;
         }

         String[] multipleEntries = settings.m_ownerMultipleEntries;
         if (!simulated) {
            if (multipleEntries == null) {
               // No single owner and a null or empty list means no filter, so every user is
               // accepted without reading client settings.
               return true;
            }

            multipleEntries = this.m_ownerMultipleEntries;
         }

         value = multipleEntries.length;
         if (simulated) {
            return (value & 1) != 0;
         }

         if (value == 0) {
            return true;
         }
      }

      value = getClient().settings().blotterSettings().isOwnerFilterEnabled() ? 1 : 0;
      if (!simulated) {
         if (value == 0) {
            return false;
         }

         // The single entry, else each of the multiple entries, is matched against the current user.
         value = 0;
         // The loop does not stop at the first match; for example, with owners [a, b] and a user
         // matching b, value ends at 1 and the user is accepted.
         for (String owner : getOwners()) {
            if (getClient().users().currentUser().matches(owner)) {
               value = 1;
            }
         }
      }

      if (simulated) {
         return (value & 1) != 0;
      }

      if (value == 0) {
         return false;
      }

      return true;
   }

   @Override
   public String toString() {
      return String.format("OwnerFilterSettings: ownerSingleEntry=%s; ownerMultipleEntries=%s", this.m_ownerSingleEntry, Arrays.toString(this.m_ownerMultipleEntries));
   }

   @Override
   public boolean equals(Object o) {
      boolean simulated = BlotterManager.isSimulated();
      Object other = o;
      if (!simulated) {
         if (other == this) {
            return true;
         }

         other = o;
      }

      if (!simulated) {
         if (!(other instanceof OwnerFilterSettings)) {
            return false;
         }

         other = o;
      }

      OwnerFilterSettings settings = (OwnerFilterSettings)other;
      // Equal only when both the single owner and the owner list compare equal under
      // StringUtils.equal.
      boolean equal = StringUtils.equal(this.m_ownerSingleEntry, settings.m_ownerSingleEntry);
      if (!simulated) {
         if (!equal) {
            return false;
         }

         equal = StringUtils.equal(this.m_ownerMultipleEntries, settings.m_ownerMultipleEntries);
      }

      if (simulated) {
         return equal;
      }

      if (equal) {
         return true;
      }

      return false;
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares.
      return StringUtils.hash(new Serializable[]{this.m_ownerSingleEntry, this.m_ownerMultipleEntries});
   }
}
