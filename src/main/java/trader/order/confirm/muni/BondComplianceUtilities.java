package trader.order.confirm.muni;

import trader.common.tag.Tag;

/**
 * Compliance helpers of the bond order confirmation.
 */
public final class BondComplianceUtilities {

    private BondComplianceUtilities() {
    }

    /**
     * The confirmation the user must give before a bond order is sent, chosen from the comparable
     * quotes found for it. Each prompt's text takes the bond's name as its argument.
     */
    public enum ComplianceConfirmationPrompt {
        /** Enough quotes were found: no confirmation. */
        NONE(null),
        /** Quotes were found only among the extra sources. */
        CONFIRMATION_NO_QUOTE(new Tag("Compliance_Confirmation_No_Quote")),
        /** A closing order with no quote at all. */
        CONFIRMATION_CLOSE_NO_QUOTE(new Tag("Compliance_Confirmation_Close_No_Quote")),
        /** Only one primary quote was found. */
        CONFIRMATION_ONE_QUOTE(new Tag("Compliance_Confirmation_One_Quote"));

        private final Tag tag;

        ComplianceConfirmationPrompt(Tag tag) {
            this.tag = tag;
        }

        /** The text of the prompt; NONE has the general compliance prompt text. */
        public Tag tag() {
            return tag != null ? tag : new Tag("Compliance_Prompt");
        }
    }
}
