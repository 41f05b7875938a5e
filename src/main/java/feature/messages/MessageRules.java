package feature.messages;

import jclient.Contract2;

/**
 * Which contracts limit the dates an order can be given, and the notice shown for them. Dates of
 * a contract whose exchange time zone is not known cannot be converted, so they are restricted;
 * combos take dates for the whole day only.
 */
public final class MessageRules {

    private MessageRules() {
    }

    /** Whether orders of the contract can carry no times of their own. */
    public static boolean isRestricted(Contract2 contract) {
        return contract != null && !Contract2.isEmpty(contract) && !contract.hasTimeZone();
    }

    /** Whether orders of the contract take dates without times. */
    public static boolean isLimited(Contract2 contract) {
        return contract != null && contract.isCombo();
    }

    /** Shows the message about the contract. */
    public static boolean show(Message2 message, Contract2 contract) {
        return message.show(contract == null ? "" : contract.getDisplayName());
    }
}
