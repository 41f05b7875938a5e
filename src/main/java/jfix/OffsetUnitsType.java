/*
 * Offset units whose numeric code is the ordinal plus one: TICKS 1, AMOUNT 2, PERCENT 3, so
 * reordering the constants changes the codes. valueOf(OffsetUnitsType) gives 0 for null, and
 * valueOf(int) returns TICKS for 1 and for any unmatched value, including 0.
 */
package jfix;

import mivalia.ISafeEnumXmlable;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Units in which an offset is expressed: ticks, amount or percent.
 */
public enum OffsetUnitsType implements ISafeEnumXmlable {
 TICKS(Tags.TICKS), AMOUNT(Tags.AMOUNT), PERCENT(Tags.PERCENT);

 /**
  * Listing order, which differs from declaration order.
  */
 public static final OffsetUnitsType ALL[] = new OffsetUnitsType[] { AMOUNT, PERCENT, TICKS };
 public static final OffsetUnitsType AMOUNT_TICKS[] = new OffsetUnitsType[] { AMOUNT, TICKS };
 public static final OffsetUnitsType AMOUNT_PERCENT[] = new OffsetUnitsType[] { AMOUNT, PERCENT };

 private final Tag m_tag;

 public int value() {
  return ordinal() + 1;
 }

 OffsetUnitsType(Tag tag) {
  m_tag = tag;
 }

 @Override
 public String toString() {
  return m_tag.getText();
 }

 public static int valueOf(OffsetUnitsType unit) {
  if (unit == null) {
   return 0;
  } else
   return unit.value();
 }

 public static OffsetUnitsType valueOf(int value) {
  if (value == AMOUNT.value()) {
   return AMOUNT;
  } else if (value == PERCENT.value()) {
   return PERCENT;
  }
  return TICKS;
 }

 @Override
 public String toSafeString() {
  return m_tag.getSafeString();
 }

}
