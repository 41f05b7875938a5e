/*
 * Settings holding one ForYouMenuMap of per-menu command lists. While getKeys returns non-null,
 * getValues hands out the live list for a menu and creates and stores an empty one on the first
 * request.
 */
package feature.selector.menu.foryou;

import jutils.ArString;

import mivalia.DontObfuscate;

public class ForYouMenuSettings implements DontObfuscate {
   private ForYouMenuMap m_menuMap = new ForYouMenuMap();

   public ForYouMenuMap getMenuMap() {
      return this.m_menuMap;
   }

   public void setMenuMap(ForYouMenuMap menuMap) {
      this.m_menuMap = menuMap;
   }

   public ArString getValues(String menu) {
      String[] keys = SearchMenuPanel.getKeys();
      Object menuMap = this.m_menuMap;
      if (keys != null) {
         if (menuMap == null) {
            this.m_menuMap = new ForYouMenuMap();
         }

         menuMap = this.m_menuMap.get(menu);
      }

      ArString values = (ArString)menuMap;
      ArString result = values;
      if (keys != null) {
         if (result == null) {
            values = new ArString();
            // The new list is stored before it is returned, so later edits by the caller land in
            // the settings map; MenuHost.recordUsage rewrites this list in place.
            this.m_menuMap.put(menu, values);
         }

         result = values;
      }

      return result;
   }
}
