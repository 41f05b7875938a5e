/*
 * Callback for a look-ahead request. It measures the time elapsed since a shared start stamp and
 * logs the response. It then lists each returned question's guess type and title, and finally
 * writes the timing line.
 */
package feature.bot;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

import java.util.concurrent.atomic.AtomicLong;

class LookAheadCallback implements Callback<org.json.h> {
    final SendLookAheadRequestHotkeyAction action;
    final AtomicLong startTime;

    LookAheadCallback(SendLookAheadRequestHotkeyAction action, AtomicLong startTime)
    {
        this.action = action;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(org.json.h response)
    {
        // The elapsed time is taken before logging and parsing, so the reported time excludes that
        // work.
        long diff = System.currentTimeMillis() - startTime.get();
        final String text = StringUtils.toLogText(response.toString());
        SendLookAheadRequestHotkeyAction.responseOutput(action).append(action.getCommandName() + " Response: " + text);
        SendLookAheadRequestHotkeyAction.log().error(action.getCommandName() + " Response: " + text);
        // Any exception while reading the questions is printed and swallowed, so the timing line
        // is still written.
        try {
            org.json.f questions = response.p("query_result").o("questions");
            for (int i = 0 ; i < questions.a(); i++) {
                org.json.h question = questions.o(i);
                SendLookAheadRequestHotkeyAction.questionOutput(action).append(question.r("guess_type") + " " + question.r("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendLookAheadRequestHotkeyAction.timingOutput(action).append("Time took: " + diff);
    }

    @Override
    public void onFailure(Throwable error) {
        SendLookAheadRequestHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
