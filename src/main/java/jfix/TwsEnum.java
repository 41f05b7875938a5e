package jfix;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

/**
 * Base of the typed constant classes that are saved and sent by number: a key, a name and a
 * display label. Subclasses keep their constants in arrays and map keys back with lookup;
 * readResolve keeps deserialized copies identical to the constants.
 */
public abstract class TwsEnum implements Serializable {

 private static final long serialVersionUID = 1L;

 private final int m_key;
 private final String m_name;
 private final String m_label;
 /** FIX tag number the value is sent under; 0 when it is not sent on its own. */
 private final int m_fixNumber;

 protected TwsEnum(int key, String name) {
  this(key, name, name, 0);
 }

 protected TwsEnum(int key, String name, String label) {
  this(key, name, label, 0);
 }

 protected TwsEnum(int key, String name, int fixNumber) {
  this(key, name, name, fixNumber);
 }

 private TwsEnum(int key, String name, String label, int fixNumber) {
  m_key = key;
  m_name = name;
  m_label = label == null ? "" : label;
  m_fixNumber = fixNumber;
 }

 public int getKey() { return m_key; }

 public int getId() { return m_key; }

 /** The value's number: its key. */
 public int intValue() { return m_key; }

 public String getName() { return m_name; }

 public String getLabel() { return m_label; }

 public int getFixNumber() { return m_fixNumber; }

 public int getColumnId() { return m_key; }

 /** The constant this deserialized object stands for; subclasses return their shared one. */
 public Object readResolve() { return this; }

 public String getNativeValue() { return m_name; }

 public String toNativeString() { return getNativeValue(); }
 /** The text the value is written as in a journal: its native value. */
 public String displayText() { return getNativeValue(); }

 public String toKeyString() { return Integer.toString(m_key); }

 public String getKeyString() { return toKeyString(); }

 public String toDisplayString() { return m_label.isEmpty() ? m_name : m_label; }

 @Override
 public String toString() { return toDisplayString(); }

 /** The value with the key, or the fallback. */
 protected static <T extends TwsEnum> T lookup(T[] values, T fallback, int key) {
  for (T v : values) {
   if (v != null && v.getKey() == key) {
    return v;
   }
  }
  return fallback;
 }

 /** Replaces the combo's items with the values, keeping the selection if it is still offered. */
 @SuppressWarnings({ "unchecked", "rawtypes" })
 public static void fill(Collection<?> values, JComboBox combo) {
  Object selected = combo.getSelectedItem();
  combo.removeAllItems();
  for (Object v : values) {
   combo.addItem(v);
  }
  if (selected != null && values.contains(selected)) {
   combo.setSelectedItem(selected);
  }
 }

 @SuppressWarnings("rawtypes")
 public static void fill(Object[] values, JComboBox combo) {
  fill(Arrays.asList(values), combo);
 }

 @SuppressWarnings("rawtypes")
 public static void fillCombo(Object[] values, JComboBox combo) {
  fill(values, combo);
 }

 @SuppressWarnings("rawtypes")
 public static void fillCombo(Collection<?> values, JComboBox combo) {
  fill(values, combo);
 }

 @SuppressWarnings("rawtypes")
 public static void populate(Object[] values, JComboBox combo) {
  fill(values, combo);
 }

 @SuppressWarnings("rawtypes")
 public static void populate(Collection<?> values, JComboBox combo) {
  fill(values, combo);
 }
}
