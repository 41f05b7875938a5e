/*
 * A HashMap from menu name to that menu's stored command strings. It tells the MapOfXmlables
 * handling that keys are Strings and values are ArStrings.
 */
package feature.selector.menu.foryou;

import java.util.HashMap;

import jutils.ArString;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

public class ForYouMenuMap extends HashMap<String, ArString> implements DontObfuscate, MapOfXmlables<String> {
   private static Class<?>[] classes = {ArString.class};

   @Override
   public Class<String> getKeyClass() {
      return String.class;
   }

   @Override
   public Class<?>[] getValueClasses() {
      return classes;
   }
}
