/*
 * Shared building blocks for a text command format: separators and attribute names, helpers that
 * render attribute=value pairs (a value list joined by commas), a pattern that extracts the
 * message from a reject reply, and lenient parsers for an option right code and a number.
 */
package com.ib.odm.ia;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;

import java.util.Collection;
import java.util.regex.Pattern;

@DontObfuscate
public final class Constants {

   public static final String KEY_VALUE_SEPARATOR = "=";
   public static final String VALUE_LIST_SEPARATOR = ",";
   public static final String CMD_ARG_SEPARATOR = "^";

   public static final String ATTR_CONID = "conid";
   public static final String ATTR_DATE = "date";

   public static final String CMD = "cmd";

   private Constants() { }

   public static String keyValuePair(String attr, String value) {
      return Strings.keyValuePair(attr, KEY_VALUE_SEPARATOR, value);
   }

   public static String keyValuePair(String attribute, Collection<String> valueList) {
      return keyValuePair(attribute, Strings.join(VALUE_LIST_SEPARATOR, valueList));
   }

   /**
    * Group 1 is the text between ^msg= and the last ';', since .* is greedy; the caret is escaped
    * because it would otherwise be a regex anchor.
    */
   public static final Pattern REJECT_PATTERN = Pattern.compile("cmd=REJECT.*\\^msg=(.*);");

   /**
    * Case-insensitive, so "c" gives CALL; any other code gives null, and a null code throws
    * NullPointerException.
    */
   static OptionContract.Right getRight(String code) {
      switch (code.toUpperCase()) {
         case "C":
            return OptionContract.Right.CALL;

         case "P":
            return OptionContract.Right.PUT;

         default:
            return null;
      }
   }

   /**
    * Missing and unparsable text both yield NaN, so "abc" and null give the same result and no
    * exception escapes.
    */
   static double valueOfWithNull(String value) {
      try {
         return value != null
            ? Double.parseDouble(value)
            : Double.NaN
            ;
      } catch (NumberFormatException e) {
         return Double.NaN;
      }
   }
}
