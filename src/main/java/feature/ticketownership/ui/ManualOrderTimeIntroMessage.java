package feature.ticketownership.ui;

import feature.messages.Message2;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The kinds that the manual order time messages are built from: the action the user is about to
 * take, what the message asks the user to do first, and how an audit message is shown.
 */
public final class ManualOrderTimeIntroMessage {

    private ManualOrderTimeIntroMessage() {
    }

    /** The action that needs the manual order time first. */
    public enum ActionType {
        TRANSMIT,
        CANCEL;

        private final Tag tag = new Tag("Manual_Order_Time_Action_" + name());

        /** The label of the action. */
        public String label() {
            return tag.getText();
        }

        /** The message text for this action: the general text and what to do first. */
        public String text(Instruction instruction) {
            StringBuilder sb = new StringBuilder(Tags.MANUAL_ORDER_TIME_TEXT.getText());
            if (instruction != null) {
                sb.append(' ').append(instruction.text());
            }
            return sb.toString();
        }
    }

    /** What the message asks the user to do before the action goes ahead. */
    public enum Instruction {
        /** Fill in the time fields of the ticket, which are cleared. */
        CLEAR_FIELDS,
        /** Enter the times through the advanced order tools. */
        USE_ADVANCED_TOOLS;

        private final Tag tag = new Tag("Manual_Order_Time_Instruction_" + name());

        public String text() {
            return tag.getText();
        }
    }

    /** A message about the audit trail of manual orders. */
    public static final class AuditMessage {

        private AuditMessage() {
        }

        /** How the audit message is presented. */
        public enum Type {
            /** A warning the user must acknowledge. */
            WARNING(Message2.WARNING),
            /** A notice. */
            INFORMATION(Message2.INFORMATION);

            private final int kind;

            Type(int kind) {
                this.kind = kind;
            }

            /** The kind of message, as Message2 counts them. */
            public int getKind() {
                return kind;
            }

            /** The message to show for this type: the given one, which carries the text. */
            public Message2 message(Message2 source) {
                return source;
            }
        }
    }
}
