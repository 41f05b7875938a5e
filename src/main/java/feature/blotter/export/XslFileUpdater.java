package feature.blotter.export;

/**
 * Markers of the email ticket stylesheet that a template update keeps: the user's contact details
 * stand in the stylesheet as element text that starts with a fixed label.
 */
final class XslFileUpdater {

    /** The contact details of the email ticket stylesheet. */
    static final class ContactInfo {

        /** One contact detail and the label its text starts with. */
        enum Field {
            NAME("Name: "),
            COMPANY("Company: "),
            ADDRESS("Address: "),
            PHONE("Phone: "),
            FAX("Fax: "),
            EMAIL("Email: ");

            private final String prefix;

            Field(String prefix) {
                this.prefix = prefix;
            }

            /** The label in front of the value, as it stands in the stylesheet. */
            String prefix() {
                return prefix;
            }
        }

        private ContactInfo() {
        }
    }

    private XslFileUpdater() {
    }
}
