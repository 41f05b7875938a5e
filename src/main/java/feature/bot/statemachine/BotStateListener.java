/*
 * Calendar message callback that feeds results into a ClickTraderTableModel and ignores both
 * events and failures once the model is closed.
 */
package feature.bot.statemachine;

import java.util.Map;

import feature.calendars.connection.MessagesCallback;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.unified.CalendarEventUtils;

class BotStateListener implements MessagesCallback {

    final ClickTraderTableModel target;

    BotStateListener(ClickTraderTableModel target) {
        this.target = target;
    }

    @Override
    public void onMessages(CalendarEventList calendarEvents) {
        if (StateHandler.token() != null) {
            if (ClickTraderTableModel.getClosed(target).get()) {
                return;
            }
            // resolve supplies two maps, which are passed along with the events to handleEvents.
            CalendarEventUtils.resolve(calendarEvents, (firstMap, secondMap) -> {
                forward(calendarEvents, firstMap, secondMap);
            });
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        String o = StateHandler.token();
        if (o != null) {
            if (ClickTraderTableModel.getClosed(target).get()) {
                return;
            }
            // The error is stored on the shared result, and the result is then handed to the
            // model's consumer, so a failure still completes the request.
            ClickTraderTableModel.getResult(target).setError(errorMessage);
        }
        ClickTraderTableModel.getConsumer(target).accept(ClickTraderTableModel.getResult(target));
    }

    private void forward(CalendarEventList events, Map firstMap, Map secondMap) {
        ClickTraderTableModel.handleEvents(target, events, firstMap, secondMap);
    }
}
