/*
 * Checks that an AccountRequestHandler answering the last pending account hands the pending set to
 * the wizard through the queue, even when nothing is taking from the queue yet.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** The account answers of a model transfer: the last one hands the emptied set to the waiting wizard. */
class AccountRequestHandlerTest {

    @Test
    void theLastAnswerReachesAWizardThatIsNotWaitingYet() throws Exception {
        SynchronousQueue<Object> queue = new SynchronousQueue<>();
        Set<String> pending = Collections.synchronizedSet(new HashSet<>(Set.of("U5")));
        AccountRequestHandler handler = new AccountRequestHandler(new ModelTransferWizard("M5"), pending, queue);
        Thread answer = new Thread(() -> handler.execute(new AccountSnapshot2(new AccountSpec("U5"), "Core", false)));
        answer.start();
        // A SynchronousQueue holds no elements, so the handoff can only complete when the poll
        // below takes it; join(500) merely gives the answer time to start.
        answer.join(500);

        assertSame(pending, queue.poll(5, TimeUnit.SECONDS), "the answer came before the wizard waited");
        answer.join();
    }
}
