package scanner.permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.TextTag;

/**
 * A feature an entry of the scanner parameters needs, as its access text names it
 * ({@code f=name;sid;sid}): the feature and the subscriptions (sids) that provide it. Features
 * order by name; the first is the primary one.
 */
public class Feature2 implements Comparable<Feature2> {
   private static final String SEPARATOR = ";";
   /** Prefix of the text key that decorates labels of entries needing the feature. */
   private static final String DECORATION_PREFIX = "Scanner_Feature_";

   private final String name;
   private final List<String> sids;

   private Feature2(String name, List<String> sids) {
      this.name = name;
      this.sids = Collections.unmodifiableList(sids);
   }

   /** The feature of the text after {@code f=}, or null when the text names none. */
   public static Feature2 parse(String text) {
      if (StringUtils.isEmpty(text)) {
         return null;
      }
      String[] parts = text.split(SEPARATOR);
      String name = parts[0].trim();
      if (name.isEmpty()) {
         return null;
      }
      List<String> sids = new ArrayList<String>();
      for (int i = 1; i < parts.length; i++) {
         String sid = parts[i].trim();
         if (!sid.isEmpty()) {
            sids.add(sid);
         }
      }
      return new Feature2(name, sids);
   }

   public String getName() {
      return name;
   }

   /** The subscriptions that provide the feature. */
   public List<String> getSids() {
      return sids;
   }

   /** True when the session has the feature. */
   public boolean isEnabled() {
      return ClientContext.hasSettings() && ClientContext.instance().isFeatureEnabled(name);
   }

   /** The text that marks labels of entries needing the feature while it is limited. */
   public TextTag getDecoration() {
      return new TextTag(DECORATION_PREFIX + name);
   }

   @Override
   public int compareTo(Feature2 other) {
      return name.compareToIgnoreCase(other.name);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Feature2 && name.equalsIgnoreCase(((Feature2) o).name);
   }

   @Override
   public int hashCode() {
      return name.toLowerCase().hashCode();
   }

   @Override
   public String toString() {
      return name + sids;
   }
}
