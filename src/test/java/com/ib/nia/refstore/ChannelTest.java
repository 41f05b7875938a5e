/*
 * Checks how Channel.of turns a stored name into a shared constant, a contract reference or a
 * plain channel. Also checks how ChannelMode.equals matches a pair against a channel and a mode.
 */
package com.ib.nia.refstore;

import static org.junit.jupiter.api.Assertions.*;

import com.ib.jolt.ref.contract.ContractID;
import org.junit.jupiter.api.Test;

/** Channels named in stored data: shared constants, contract references and channel/mode pairs. */
class ChannelTest {

    @Test
    void namesGiveTheSharedConstantsContractRefsOrPlainChannels() {
        assertSame(Channel.AUTO, Channel.of("AUTO"));
        assertSame(Channel.VOLCURVE, Channel.of("VOLCURVE"));
        // A name of REF@ followed by a number gives a ConidUnderlyingRef holding that contract id,
        // and its name stays the full text.
        Channel ref = Channel.of("REF@8314");
        assertEquals(ContractID.valueOf(8314), ((ConidUnderlyingRef) ref).getConid());
        assertEquals("REF@8314", ref.getName());
        // Any other name gives a plain Channel that equals one built directly with the same name,
        // hashes alike and differs from the MANUAL constant.
        Channel custom = Channel.of("MINE");
        assertEquals(new Channel("MINE"), custom);
        assertEquals(new Channel("MINE").hashCode(), custom.hashCode());
        assertNotEquals(Channel.MANUAL, custom);
        assertTrue(Channel.AUTO.compareTo(Channel.MANUAL) < 0);
    }

    @Test
    void channelModeMatchesByChannelNameAndMode() {
        ChannelMode pair = new ChannelMode(Channel.of("MINE"), Channel.Mode.Backend);
        assertTrue(ChannelMode.equals(pair, new Channel("MINE"), Channel.Mode.Backend));
        assertFalse(ChannelMode.equals(pair, new Channel("MINE"), Channel.Mode.Frontend));
        assertFalse(ChannelMode.equals(pair, Channel.AUTO, Channel.Mode.Backend));
        // A null pair matches a null channel and mode, but not a real channel.
        assertTrue(ChannelMode.equals(null, null, null));
        assertFalse(ChannelMode.equals(null, Channel.AUTO, null));
    }
}
