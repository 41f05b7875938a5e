/*
 * Alert condition on the margin cushion, holding one integer percent that counts as valid only
 * from 1 to 99. The percent is written under tag 6245 after the base fields, and load reads it
 * back from the same tag. setFromString parses user text and range-checks it before it changes the
 * field. validate and isValid apply the same range rule, while load stores whatever number it
 * reads.
 */
package trader.alert.data;

import jfix.JournalHeader;

import jutils.StringUtils;

import trader.common.FixParseException;
import trader.common.InvalidInputException;
import trader.common.tag.Tags;

public class MarginCushionAlert extends AlertBase {

  /**
   * Shared creator instance. AlertFormatter.wizardFor matches it by reference, so instances must
   * use this same object.
   */
  public static final AlertCreator<MarginCushionAlert> FACTORY = new PercentCreator(4);

  private int percent;

  public int getPercent() {
    return percent;
  }

  @Override
  public boolean isRelative() {
    return true;
  }

  public void setPercent(int value) {
    this.percent = value;
  }

  public MarginCushionAlert() {
    super(FACTORY, FACTORY.getCode());
  }

  @Override
  public void copyFrom(AlertCondition alert) {
    super.copyFrom(alert);

    // Copying from another kind of condition keeps the base fields but marks the status INVALID
    // and leaves percent unchanged.
    if (!(alert instanceof MarginCushionAlert)) {
      setStatus(AlertStatus.INVALID);
      return;
    }

    final MarginCushionAlert d = (MarginCushionAlert) alert;
    percent = d.percent;
  }

  @Override
  public void appendTo(final StringBuffer buffer, final boolean pad) {
    super.appendTo(buffer, pad);

    JournalHeader.appendField(buffer, 6245, percent);
  }

  @Override
  public void appendTo(final StringBuffer buffer) {
    super.appendTo(buffer);

    JournalHeader.appendField(buffer, 6245, percent);
  }

  @Override
  public void load(final FieldReader reader) throws FixParseException {
    super.load(reader);

    // Not range-checked here, so an out-of-range stored value stays until validate or isValid is
    // called.
    this.percent = reader.readInt(6245);
  }

  @Override
  public boolean isEqualTo(final AlertCondition alertCondition) {
    // The instanceof test comes first, so the cast only runs on a MarginCushionAlert.
    return (alertCondition instanceof MarginCushionAlert) && super.isEqualTo(alertCondition)
        && (percent == ((MarginCushionAlert) alertCondition).percent);
  }

  @Override
  public void validate() throws ValidationException {
    if (!isValidPercent(percent)) {
      throw new ValidationException(this, Tags.ERROR_MARGIN_PERCENT);
    }
  }

  @Override
  public String getDescription() {
    // Unlike getShortDescription, this also gives text for an unset alert, whose value text may
    // then be the placeholder.
    if (isValid() || isUnset()) {
      return "the margin cushion percent is " + getValue().getCompareText() + ' ' + getValueText() + '%';
    }
    return "";
  }

  @Override
  public String getShortDescription() {
    if (isValid()) {
      return "the margin cushion percent is " + getValue().toString() + ' ' + getValueText() + '%';
    }
    return "";
  }

  @Override
  public String toString() {
    return super.toString() + ", m_percent [" + percent + "]";
  }

  @Override
  public AlertCondition copy() {
    final MarginCushionAlert res = new MarginCushionAlert();
    res.copyFrom(this);
    return res;
  }

  @Override
  public final String getTagName() {
    return Tags.MARGIN_CUSHION_TAG.getName();
  }

  @Override
  public String getValueText() {
    // an unset alert without a usable percent shows a placeholder
    if (isUnset() && !StringUtils.isValidNumber((double) percent))
      return "...";
    return " " + percent;
  }

  @Override
  public boolean isValid() {
    return isValidPercent(percent);
  }

  @Override
  public final void setFromString(final String valueText) throws InvalidInputException {
    // The field is assigned only after both checks pass, so a rejected input leaves percent as it
    // was. "abc" fails parsing and its raw text goes in the error. "100" parses but fails the
    // range check, and the parsed number goes in the error.
    int newPercent = percent;
    try {
      newPercent = Integer.parseInt(valueText);
    } catch (final NumberFormatException e) {
      StringUtils.logError(e);
      throw new InvalidInputException(Tags.ERROR_PERCENT_INVALID.format(new String[] {valueText}));
    }
    if (!isValidPercent(newPercent)) {
      throw new InvalidInputException(Tags.ERROR_PERCENT_INVALID.format(new String[] {newPercent + ""}));
    }
    percent = newPercent;
  }

  public static boolean isValidPercent(final int value) {
    // Both ends are excluded: 0 and 100 are rejected, while 1 and 99 are accepted.
    return (value > 0 && value < 100);
  }

  @Override
  public trader.alert.wizard.holidaysKey getWizardPage() {
    return trader.alert.wizard.MarginCushionPage.create();
  }
}
