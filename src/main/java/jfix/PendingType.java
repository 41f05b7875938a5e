/*
 * Pending-order filter with four shared instances coded 0 to 3. Code here compares them by
 * identity, and readResolve keeps that true after deserialization by mapping the stored m_type
 * back through fromType. m_type is the only instance field, so it is all that is serialized.
 */
package jfix;

import java.io.Serializable;

import ji18n.Language;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class PendingType implements DontObfuscate, Serializable {
 // ------------ Class Statics  ------------------------------------

 private static final long serialVersionUID = 1L;

 public static final PendingType ALL = new PendingType(0);

 public static final PendingType DAY = new PendingType(1);

 public static final PendingType GOOD_TILL_CANCEL = new PendingType(2);

 public static final PendingType ALL_ALT = new PendingType(3);

 /** The pending orders a new monitor page lists: all of them. */
 public static final PendingType MONITOR = ALL;

 public static final PendingType[] VALUES = new PendingType[] { ALL, DAY, GOOD_TILL_CANCEL, ALL_ALT };

 /**
  * Used when an instance is made without a code; defaults to DAY's code 1.
  */
 private PendingType() {
  this(1);
 }

 // ------------ Instance Members ----------------------------------

 private int m_type;

 private PendingType(int type) {
  m_type = type;
 }

 // ------------ Public Methods ------------------------------------

 public String getDisplayName() {
  // ALL and ALL_ALT both fall through to the same text.
  if (this == DAY)
   return Language.getString("Pending_Day");
  else if (this == GOOD_TILL_CANCEL)
   return Language.getString("Pending_Gtc");
  else
   return Language.getString("Pending_All");
 }

 /**
  * Only DAY maps to GOOD_TILL_CANCEL; every other type, including GOOD_TILL_CANCEL itself, maps to
  * DAY.
  */
 public PendingType opposite() {
  return this == DAY ? GOOD_TILL_CANCEL : DAY;
 }

 // ------------ Private Methods -----------------------------------

 // Keeps the shared instances after deserialization.
 private Object readResolve() {
  return fromType(m_type);
 }

 private static PendingType fromType(int typeAsInt) {
  PendingType m_type = null;
  for (int i = 0; i < VALUES.length; i++)
   if (VALUES[i].m_type == typeAsInt) {
    m_type = VALUES[i];
    break;
   }

  // An unknown code such as 7 is logged and resolved to DAY.
  if (m_type == null) {
   StringUtils.warn("unrecognized type [" + typeAsInt + "]");
   m_type = DAY;
  }

  return m_type;
 }
}
