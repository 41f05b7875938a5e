/*
 * Checks that getStatus classifies an execution record with zero remaining time as EXPIRED rather
 * than unanswered.
 */
package feature.slb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;
import talrenex.ExecutionRecord;
import talrenex.FixMessage;

/** The status of SLB execution records. */
class ReturnRecallStatusEnumTest {

    @Test
    void offerWithNoTimeLeftIsExpiredNotUnanswered() {
        ExecutionRecord er = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        // Zero remaining time is the only state the test sets on a record built from an empty
        // proxy message.
        er.setRemainingTime(0);
        assertEquals(ReturnRecallStatusEnum.EXPIRED, ReturnRecallStatusEnum.getStatus(er));
    }
}
