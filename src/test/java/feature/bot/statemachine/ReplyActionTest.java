package feature.bot.statemachine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** What waits for a reply runs once the reply is shown. */
class ReplyActionTest {

    @Test
    void anActionAddedAfterCompletionRunsAtOnce() {
        ReplyAction reply = new ReplyAction();
        BotContext context = new BotContext();
        reply.complete(context);
        List<BotContext> told = new ArrayList<>();
        reply.onComplete(told::add);
        assertEquals(List.of(context), told);
    }
}
