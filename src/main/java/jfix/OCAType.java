/*
 * Type-safe set of OCA group types, each a shared instance holding a FIX string, a display name
 * and a numeric code. fromIndex maps a list position and fromFixString maps a FIX string, and both
 * fall back to DEFAULT_TYPE. Only the FIX string survives serialization, because the other two
 * fields are transient. readResolve then swaps in the matching shared instance. toXmlString writes
 * the FIX string as tag 4040.
 */
package jfix;

import belvalio.IFixTranslatable;

import jutils.StringUtils;

import mivalia.Xmlable;

/**
 * OCA group type, stored and parsed by its FIX string.
 */
public class OCAType implements Xmlable, IFixTranslatable<OCAType> {
 // ------------ Instance Members ----------------------------------

 private static final long serialVersionUID = 1L;

 private String m_fixString;

 private transient String displayName;

 private transient int value;

 public String getFixString() {
  return m_fixString;
 }

 /** The OCA type code written to a basket file. */
 public String getCode() {
  return String.valueOf(value);
 }

 public int getValue() {
  return value;
 }

 private OCAType() {

 }

 private OCAType(String fixString, String displayName, int value) {
  m_fixString = fixString;
  this.displayName = displayName;
  this.value = value;
 }

 /**
  * Indexes 0 and 3 both give DEFAULT_TYPE, the same instance as REDUCE_ON_FILL_WITHOUT_BLOCK; NONE
  * has no index, and negative or too-large indexes fall back to DEFAULT_TYPE.
  */
 public static OCAType fromIndex(int index) {
  if (index < 0)
   return DEFAULT_TYPE;

  if (index < ORDERED_TYPES.length)
   return ORDERED_TYPES[index];

  return DEFAULT_TYPE;
 }

 /**
  * Compares against each constant's fix string, so null matches none and falls to DEFAULT_TYPE
  * with a warning, while an empty string matches NONE.
  */
 public static OCAType fromFixString(String fixString) {
  OCAType ret = DEFAULT_TYPE;
  if (CANCEL_ON_FILL_WITH_BLOCK.getFixString().equals(fixString)) ret = CANCEL_ON_FILL_WITH_BLOCK;
  else if (REDUCE_ON_FILL_WITH_BLOCK.getFixString().equals(fixString)) ret = REDUCE_ON_FILL_WITH_BLOCK;
  else if (REDUCE_ON_FILL_WITHOUT_BLOCK.getFixString().equals(fixString)) ret = REDUCE_ON_FILL_WITHOUT_BLOCK;
  else if (NONE.getFixString().equals(fixString)) ret = NONE;
  else
   StringUtils.warn("can't recognize fix string for oca type [" + fixString + "]");

  return ret;
 }

 @Override
 public String toString() {
  return displayName;
 }

 // Only the FIX string is serialized; map it back to the shared instance.
 private Object readResolve() {
  return fromFixString(m_fixString);
 }

 @Override
 public String getTypeName() {
  return "OCAType";
 }

 @Override
 public String toXmlString() {
  StringBuilder xml = new StringBuilder();
  appendFixField(xml, 4040, m_fixString);

  // The tag name is used as a regular expression anchored at the end, so only a trailing
  // occurrence is removed.
  return xml.toString().replaceAll(getTagName() + "$", StringUtils.EMPTY);
 }

 /** Appends the field as tag=value and the separator. */
 private void appendFixField(StringBuilder sb, int tag, String value) {
  appendTag(sb, tag, value);
 }

 @Override
 public OCAType parse(String the) {
  return fromFixString(the);
 }

 @Override
 public String getTagName() {
  return FixMessageBase.TAG;
 }

 public static final OCAType CANCEL_ON_FILL_WITH_BLOCK = new OCAType("CancelOnFillWBlock",
   "Cancel on Fill with Block", 1);

 public static final OCAType REDUCE_ON_FILL_WITH_BLOCK = new OCAType("ReduceOnFillWBlock",
   "Reduce on Fill with Block", 2);

 public static final OCAType REDUCE_ON_FILL_WITHOUT_BLOCK = new OCAType("ReduceOnFillNonBlock",
   "Reduce on Fill without Block", 3);
 /**
  * Must stay after REDUCE_ON_FILL_WITHOUT_BLOCK: static fields initialize in textual order, so
  * moving it above would leave it null.
  */
 public static final OCAType DEFAULT_TYPE = REDUCE_ON_FILL_WITHOUT_BLOCK;
 /** No OCA group. */
 public static final OCAType NONE = new OCAType("", "None", 0);

 private static final OCAType[] ORDERED_TYPES = new OCAType[] { DEFAULT_TYPE, CANCEL_ON_FILL_WITH_BLOCK,
   REDUCE_ON_FILL_WITH_BLOCK, REDUCE_ON_FILL_WITHOUT_BLOCK };
}
