package com.ib.jolt.util;

import java.util.Objects;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.PriceNotifierIf;

/**
 * Writes a price notifier as text and reads it back. The text is the contract id alone, so it
 * never holds the '@', '#' or ',' that separate notifiers inside messages.
 */
public final class PriceNotifierSerializer {

    private PriceNotifierSerializer() {
    }

    /** The notifier as text; "null" for none. */
    public static String serialize(PriceNotifierIf notifier) {
        if (notifier == null || notifier.getConid() == null) {
            return MessageSerializer.NULLSTR;
        }
        return notifier.getConid().toString();
    }

    /** The notifier the text stands for; null for "null" or blank text. */
    public static PriceNotifierIf deserialize(String text) {
        if (text == null || text.trim().isEmpty() || MessageSerializer.NULLSTR.equals(text.trim())) {
            return null;
        }
        return new ContractNotifier(ContractID.valueOf(text.trim()));
    }

    /** A notifier read back from text: it asks for the price of one contract. */
    private static final class ContractNotifier implements PriceNotifierIf {
        private final ContractID conid;

        ContractNotifier(ContractID conid) {
            this.conid = conid;
        }

        @Override
        public ContractID getConid() {
            return conid;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ContractNotifier && Objects.equals(conid, ((ContractNotifier) o).conid);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(conid);
        }

        @Override
        public String toString() {
            return serialize(this);
        }
    }
}
