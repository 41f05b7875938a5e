package veldaren.spinner;

import java.util.ArrayList;
import java.util.List;

import jutils.JtsDocument;

/**
 * A number spinner whose field also takes named choices. Subclasses give the document that
 * accepts their choices and add their choices to the hot list in addUpToMidOption.
 */
public class ChoiceSpinner extends NumberSpinner {

  /** The document of the editor: the one the choices allow. */
  @Override
  protected JtsDocument createDocument() {
    return createChoiceModel();
  }

  /** The document that accepts the spinner's input; a plain one here. */
  protected JtsDocument createChoiceModel() {
    return new JtsDocument();
  }

  /** Offers the values, with the choices subclasses add, in the hot list; latest is selected. */
  public void addUpToMidOption(final List<String> valueList, final String placeholder) {
    super.updateHotList(valueList, placeholder);
  }

  @Override
  public void updateHotList(final List<String> values, final String latestValue) {
    // A copy, so subclasses can add their choices to it.
    addUpToMidOption(values == null ? new ArrayList<>() : new ArrayList<>(values), latestValue);
  }
}
