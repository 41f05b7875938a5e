package trader.alert.data;

import jclient.Order;

import trader.common.FixParseException;
import trader.common.InvalidInputException;

/**
 * One condition of an alert or of a conditional order: when it is met, how it is written to and
 * read from the server's messages, how it is shown, and which wizard page edits it.
 */
public interface AlertCondition {

    /** The kind of condition: the code its creator gives. */
    int getKind();

    /** The creator conditions of this kind come from. */
    AlertCreator<?> getCreator();

    /** The order the condition belongs to; null for a condition of an alert. */
    Order getOrder();

    void setOrder(Order order);

    AlertStatus getStatus();

    void setStatus(AlertStatus status);

    /** Whether the user may change the condition's status. */
    boolean isStatusEditable();

    /** Whether the condition has not been filled in yet. */
    boolean isUnset();

    /** How the value is compared: at least or at most. */
    AlertOperator getOperator();

    void setOperator(AlertOperator operator);

    /** How the condition joins the one before it. */
    Conjunction getConjunction();

    void setConjunction(Conjunction conjunction);

    /** Whether the condition compares with a value that changes, such as a percent of margin. */
    boolean isRelative();

    void copyFrom(AlertCondition other);

    AlertCondition copy();

    boolean isEqualTo(AlertCondition other);

    /** Writes the condition's fields; pad writes every field, the short form only the values. */
    void appendTo(StringBuffer buffer, boolean pad);

    void appendTo(StringBuffer buffer);

    void load(FieldReader reader) throws FixParseException;

    void validate() throws ValidationException;

    boolean isValid();

    String getDescription();

    String getShortDescription();

    String getTagName();

    /** The value as the user edits it. */
    String getValueText();

    void setFromString(String valueText) throws InvalidInputException;

    /** The wizard page that edits conditions of this kind. */
    trader.alert.wizard.holidaysKey getWizardPage();
}
