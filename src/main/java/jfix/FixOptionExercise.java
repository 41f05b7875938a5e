package jfix;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * What to do with an option position at or before expiry, with the FIX exercise action code
 * (tag 6132): '1' exercise, '2' lapse.
 */
public enum FixOptionExercise {
 NONE(' ', "None"),
 UNSPECIFIED(' ', "Unspecified"),
 EXERCISE('1', "Exercise"),
 LAPSE('2', "Lapse"),
 ABANDON('2', "Abandon"),
 HOLD('3', "Hold"),
 ENTRY(' ', "Entry"),
 INSTRUCTION(' ', "Instruction");

 private final char m_fixCode;
 private final String m_name;

 FixOptionExercise(char fixCode, String name) {
  m_fixCode = fixCode;
  m_name = name;
 }

 public char getFixCode() { return m_fixCode; }

 public String getName() { return m_name; }

 /** The text shown for the action. */
 public String getText() {
  Tag tag = getDescriptionTag();
  return tag == Tags.NONE ? m_name : tag.getText();
 }

 /** The tag that describes the action; Tags.NONE when it has no text of its own. */
 public Tag getDescriptionTag() {
  switch (this) {
  case EXERCISE: return Tags.EXERCISE;
  case HOLD: return Tags.HOLD;
  case UNSPECIFIED: return Tags.EXERCISE_DESCRIPTION;
  default: return Tags.NONE;
  }
 }

 /** The tag of the side text shown for the action; null when the action has no side. */
 public Tag getSideTag() {
  return this == EXERCISE || this == UNSPECIFIED ? Tags.EXERCISE_SIDE : null;
 }

 /** True for an actual instruction to the server. */
 public boolean isAction() { return m_fixCode != ' '; }

 public static boolean isNone(FixOptionExercise e) {
  return e == null || e == NONE || e == UNSPECIFIED;
 }

 /** The action of a FIX code; unknown codes give NONE. */
 public static FixOptionExercise fromFixCode(char code) {
  switch (code) {
  case '1': return EXERCISE;
  case '2': return LAPSE;
  case '3': return HOLD;
  default: return NONE;
  }
 }
}
