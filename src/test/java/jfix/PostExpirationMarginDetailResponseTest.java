/*
 * Parses a post-expiry margin detail message that is written with '|' and converted to the real
 * separator. Each tag 6928 must open a new margin group, even when the group before it carries a
 * 6929 field and the new one does not.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.postexpiry.MarginGroupList;

/** The post-expiry margin detail: one margin group per 6928 record, with its contracts. */
class PostExpirationMarginDetailResponseTest {

    @Test
    void groupsWithoutPositionDeltasAreAllRead() {
        MarginGroupList margins = new PostExpirationMarginDetailResponse(
                "6556=PE1|6927=2|6928=1|6008=11|6929=100|6928=1|6008=12|".replace('|', FixMessageBase.SEPARATOR_CHAR))
                .getMargins();
        assertEquals(2, margins.size());
        assertEquals(List.of(11), margins.get(0).getConids());
        assertEquals(List.of(12), margins.get(1).getConids());
    }
}
