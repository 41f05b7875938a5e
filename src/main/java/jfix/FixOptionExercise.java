package jfix;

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
