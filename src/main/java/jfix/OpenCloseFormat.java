package jfix;

import javax.swing.JComboBox;

/**
 * The open/close choice of an order (FIX tag 77) as a char and as text: 'O' opens a position,
 * 'C' closes one, '?' leaves it unset for the server to work out.
 */
public final class OpenCloseFormat {

 public static final char OPEN = 'O';
 public static final char CLOSE = 'C';
 public static final char UNSET = '?';

 public static final String OPEN_TEXT = "Open";
 public static final String CLOSE_TEXT = "Close";

 /** The texts offered for choice: unset, open and close. */
 public static final String[] VALUES = { "", OPEN_TEXT, CLOSE_TEXT };

 private OpenCloseFormat() {
 }

 /** 'O' or 'C'. */
 public static boolean isSet(char openClose) {
  return openClose == OPEN || openClose == CLOSE;
 }

 /** The text of the char; empty when unset. */
 public static String format(char openClose) {
  switch (Character.toUpperCase(openClose)) {
   case OPEN: return OPEN_TEXT;
   case CLOSE: return CLOSE_TEXT;
   default: return "";
  }
 }

 /** A longer text for tooltips. */
 public static String describe(char openClose) {
  switch (Character.toUpperCase(openClose)) {
   case OPEN: return "Opens a position";
   case CLOSE: return "Closes a position";
   default: return "Open or close is set by the server";
  }
 }

 /** The char of a text such as "O", "Open", "CLOSE"; '?' for anything else. */
 public static char parse(String text) {
  if (text == null || text.trim().isEmpty()) {
   return UNSET;
  }
  char c = Character.toUpperCase(text.trim().charAt(0));
  return isSet(c) ? c : UNSET;
 }

 /** Fills the box with the choices. */
 @SuppressWarnings({ "rawtypes", "unchecked" })
 public static void init(JComboBox box) {
  box.removeAllItems();
  for (String value : VALUES) {
   box.addItem(value);
  }
 }

 /** Selects the choice of the char. */
 public static void select(char openClose, JComboBox<?> box) {
  box.setSelectedItem(format(openClose));
 }

 /** The char of the box's selection. */
 public static char selectedValue(JComboBox<?> box) {
  Object item = box.getSelectedItem();
  return item == null ? UNSET : parse(item.toString());
 }
}
