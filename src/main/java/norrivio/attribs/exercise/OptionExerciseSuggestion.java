/*
 * Holds one option-exercise instruction for an order, starting at NONE, and exposes it through the
 * descriptor methods for display, none-checks and assignment. Whether
 * OptionExerciseRevocable.flags() returns null changes how setValue, describe and isNone treat
 * values. The Object overloads cast their argument and forward to the typed methods. A shared
 * INSTANCE exists beside the public constructor.
 */
package norrivio.attribs.exercise;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import norrivio.Attributes;
import norrivio.attribs.internal.LocalAttribute;
import norrivio.AttributeDescriptor;

import jclient.Order;

import syvivio.TypeContext;

import talnozo.MarketRules;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class OptionExerciseSuggestion extends LocalAttribute<OptionExerciseSuggestion> implements AttributeDescriptor {
  public static final OptionExerciseSuggestion INSTANCE = new OptionExerciseSuggestion();
  private OptionExerciseInstruction m_value;

  public OptionExerciseInstruction getValue() {
    return m_value;
  }

  public OptionExerciseSuggestion() {
    super(3950, Tags.OPTION_EXERCISE_SUGGESTION);
    m_value = OptionExerciseInstruction.NONE;
  }

  /**
   * Only while flags is null is a non-null value stored. A null value is logged, and then, as
   * whenever flags is non-null, m_value falls back to NONE, so with flags set, setValue(X) still
   * leaves NONE.
   */
  public void setValue(OptionExerciseInstruction value) {
    StringUtils[] flags = OptionExerciseRevocable.flags();
    if (flags == null) {
      if (value != null) {
        m_value = value;
        return;
      }
      StringUtils.logError("Attempt to set invalid value:" + value);
    }
    m_value = OptionExerciseInstruction.NONE;
  }

  @Override
  public boolean isSuggestable(Order o, Attributes a, TypeContext t) {
    return false;
  }

  @Override
  public String describe(MarketRules r, Order o) {
    StringUtils[] flags = OptionExerciseRevocable.flags();
    // With flags set, even NONE is described by its text; otherwise NONE gives null, so no
    // description is shown.
    if (flags != null) {
      return m_value.toString();
    }

    if (m_value == OptionExerciseInstruction.NONE) {
      return null;
    } else {
      return m_value.toString();
    }
  }

  @Override
  public OptionExerciseInstruction[] getValues(Order o, Attributes a, TypeContext t) {
    // There is no list of values to choose from, so callers get null after the error is logged.
    StringUtils.logError("Unexpected call");
    return null;
  }

  @Override
  public OptionExerciseInstruction currentValue() {
    return getValue();
  }

  /**
   * Skips the flag and null handling of setValue, so whatever is passed, null included, is stored
   * as is.
   */
  public void setValueUnchecked(OptionExerciseInstruction option) {
    m_value = option;
  }

  public String toDisplayString(OptionExerciseInstruction option) {
    // None values display as an empty string instead of a display name.
    return !isNone(option) ? option.displayName() : "";
  }

  public boolean isNone(OptionExerciseInstruction option) {
    StringUtils[] flags = OptionExerciseRevocable.flags();
    // null only counts as none while no flags are set
    if (flags == null && option == null) {
      return true;
    }
    return option == OptionExerciseInstruction.NONE;
  }

  @Override
  public Class<? extends Object> getValueClass() {
    return OptionExerciseInstruction.class;
  }

  @Override
  public boolean isNone(Object value) {
    return isNone((OptionExerciseInstruction) value);
  }

  @Override
  public String toDisplayString(Object value) {
    return toDisplayString((OptionExerciseInstruction) value);
  }

  /**
   * Goes through the unchecked setter, so the flag rule of the typed setValue does not apply here.
   */
  @Override
  public void setValue(Object value) {
    setValueUnchecked((OptionExerciseInstruction) value);
  }
}
