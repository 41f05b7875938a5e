/*
 * Holds an ordered list of configurable buttons and edits it by position: append, remove, move one
 * step, swap, and look up either directly or by counting only buttons whose action is in the
 * current hotkey scope. Cloning gives the copy its own clone of each button. refresh updates every
 * label and then drops buttons that have no action.
 */
package trader.configuration.data.button;

import java.util.ArrayList;

import jclient.ClientContext;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ArButton extends ArrayList<ConfigurableButton> implements Cloneable,
    ListOfXmlables<ConfigurableButton>, DontObfuscate {
  private static final long serialVersionUID = 1L;

  private static ClientContext getConfig() {
    return ClientContext.instance();
  }

  public int addButton(ConfigurableButton button) {
  add (button);
  return size() - 1;
  }

  /**
   * Returns the position the button held before removal. It returns -1 when the button is null or
   * not in the list, and only the first equal element is removed.
   */
  public int removeButton(ConfigurableButton button) {
  int index = indexOfButton (button);
  if (index != -1) {
  remove (button);
  }
  return index;
  }

  public int moveButton(ConfigurableButton button, boolean before) {
  int index = indexOf (button);
  remove (index);
  // The button is put back one step earlier or later. When that slot is out of range, it goes back
  // where it was: moving the last of 3 buttons later tries index 3 on a list of 2, which throws.
  try {
  add (before ? index - 1 : index + 1,
  button);
  } catch (IndexOutOfBoundsException e) {
  StringUtils.logError (e);
  add (index, button);
  }
  return before ? index - 1 : index;
  }

  public void swapButtons(int index1, int index2) {
  ConfigurableButton one = get (index1);
  this.set (index1,
  get (index2));
  this.set (index2, one);
  }

  public int indexOfButton(ConfigurableButton button) {
  return button != null ? indexOf (button) : -1;
  }

  public ConfigurableButton getButton(int index) {
  return get (index);
  }

  /**
   * The index counts only in-scope buttons, from zero. With positions 0 and 2 in scope and 1
   * outside, findButton(1) returns the button at position 2. The result is null when too few
   * buttons match.
   */
  public ConfigurableButton findButton(int index) {
  int indexSkippingHotkeysOutsideScope = 0;
  for (int i = 0; i < size(); i++) {
  ConfigurableButton button = get (i);
  if ((getConfig().getHotkeyConfiguration().getScope().includes (button.getAction()))) {
  indexSkippingHotkeysOutsideScope++;
  if (indexSkippingHotkeysOutsideScope == index+1) {
  return button;
  }
  }
  }
  return null;
  }

  @Override
  public Object clone() {
  ArButton result = (ArButton) super.clone();
  // super.clone copies the element references, so they are cleared and replaced with clones of
  // each button.
  result.clear();
  for (int i = 0; i < size(); i++) {
  result.add ( (ConfigurableButton) getButton (i).clone());
  }
  return result;
  }

  @Override
  public Class getItemClass() {
  return null;
  }

  @Override
  public String getPackageName() {
  return "trader.configuration.data.button";
  }

  public void refresh() {
  for (int i = 0; i < size(); i++) {
  this.getButton (i).updateLabel();
  }
  // Loops over an array snapshot so that removing from the list does not disturb the iteration.
  for (ConfigurableButton button : toArray (new ConfigurableButton[size()])) {
  if (button.getAction() == null) {
  this.remove (button);
  }
  }
  }
}
