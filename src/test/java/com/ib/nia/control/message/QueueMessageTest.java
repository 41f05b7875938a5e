/*
 * Checks how the control queue text is read, using channel change messages: the kind, sequence
 * number, source and payload, split on '~~'. It also checks the rules of QueueMessage.sameMessage.
 * parse picks a message class by kind and throws ParseException for an unknown kind, a sequence
 * number that is not a number, or a missing field. For a kind it knows but does not build, parse
 * returns null.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.message.ChannelChgMessage.RefType;
import com.ib.nia.refstore.DataChannel;

/** The control queue's text form: the header fields, the channel change payloads, and what counts as the same message. */
class QueueMessageTest {

    @Test
    void channelChangeIsReadFromItsQueueText() throws Exception {
        // An INTEREST channel change ends with a currency; the PRICE change below ends with a
        // contract id instead.
        QueueMessage msg = QueueMessage.parse("ChChngM~~42~~refstore~~INTEREST#MANUAL#EUR#", null);
        ChannelChangeMessage change = (ChannelChangeMessage) msg;
        assertEquals(42, change.getSequenceNo());
        assertEquals("refstore", change.getSource().getName());
        assertEquals(RefType.INTEREST, change.getRefType());
        assertEquals(DataChannel.MANUAL, change.getRefData());
        assertEquals(new Currency("EUR"), change.getCurrency());
        assertEquals("INTEREST#MANUAL#EUR#", change.payload(), "the payload is written back as it was read");

        ChannelChangeMessage price = (ChannelChangeMessage) QueueMessage.parse("ChChngM~~43~~refstore~~PRICE#AUTO#8314#", null);
        assertEquals(ContractID.valueOf(8314), price.getContractId());
        // toString shows only header facts: a fixed prefix, the source and the sequence number,
        // joined by '|'.
        assertEquals("QueMsg|refstore|43", price.toString());
    }

    @Test
    void badTextIsAParseErrorAndAnUnparsedKindGivesNoMessage() throws Exception {
        assertThrows(ParseException.class, () -> QueueMessage.parse("NoSuchKind~~1~~src~~x", null));
        assertThrows(ParseException.class, () -> QueueMessage.parse("ChChngM~~seven~~src~~INTEREST#AUTO#USD#", null));
        // A header cut off before the source and payload is an error, not a message with empty
        // fields.
        assertThrows(ParseException.class, () -> QueueMessage.parse("ChChngM~~1", null));
        assertNull(QueueMessage.parse("Flush~~1~~src~~-", null), "a kind without a parser");
    }

    @Test
    void sameMessageComparesTextsThenParsedMessages() {
        String a = "ChChngM~~1~~src~~INTEREST#AUTO#USD#";
        // Identical strings match, and so do two nulls, but a null and a text do not.
        assertTrue(QueueMessage.sameMessage(a, a, null));
        assertTrue(QueueMessage.sameMessage(null, null, null));
        assertFalse(QueueMessage.sameMessage(a, null, null));
        // Texts that differ are parsed and compared as messages. If either gives no message,
        // because its kind is not parsed or the text cannot be read, the answer is false.
        assertFalse(QueueMessage.sameMessage("Flush~~1~~src~~-", "Flush~~2~~src~~-", null), "unparsed kinds never match");
        assertFalse(QueueMessage.sameMessage("garbage", "other garbage", null), "unreadable texts are not the same message");
    }
}
