/*
 * Option exercise styles with FIX integer codes 0 to 2 and display tags; resolve scans the
 * constants for a matching code and returns NONE when none matches, so resolve(5) gives NONE.
 */
package jfix;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum OptionExerciseStyle {
 NONE(0, Tags.NONE), AMERICAN(1, Tags.AMERICAN), EUROPEAN(2, Tags.EUROPEAN);

 private final int m_fixValue;
 private final Tag m_displayTag;

 public int fixValue() {
  return m_fixValue;
 }

 public Tag displayTag() {
  return m_displayTag;
 }

 OptionExerciseStyle(int fixValue, Tag displayTag) {
  m_fixValue = fixValue;
  m_displayTag = displayTag;
 }

 public static OptionExerciseStyle resolve(int value) {
  OptionExerciseStyle ret = NONE;
  for (OptionExerciseStyle right : OptionExerciseStyle.values()) {
   if (right.fixValue() == value) {
    ret = right;
    break;
   }
  }
  return ret;
 }
}
