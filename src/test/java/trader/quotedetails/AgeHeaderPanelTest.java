/*
 * Compares AgeHeaderPanel.formatAge with text built from the same tags and date formats, using
 * timestamps set back from the current time. Fresh data gets the fresh format and no age. Older
 * data gets the aged format followed by an age tag.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DateFormat;

import org.junit.jupiter.api.Test;

import feature.quotedetails.graphical.ui.tile.field.TileFieldContainer;
import trader.common.tag.Tags;

/** The quote details header tells how old the shown data is: its time, then minutes or five-second steps. */
class AgeHeaderPanelTest {

    /**
     * The time part of the header: the timestamp formatted with the given format, then put into
     * the AGE_TIME tag.
     */
    private static String time(DateFormat format, long ts) {
        return Tags.AGE_TIME.format(new String[] {format.format(ts)});
    }

    @Test
    void freshDataShowsItsTimeToTheSecondAndNoAge() {
        // Data one second old counts as fresh: the fresh format is used and no age follows.
        long ts = System.currentTimeMillis() - 1_000;
        assertEquals(time(TileFieldContainer.FRESH_FORMAT, ts), AgeHeaderPanel.formatAge(ts));
    }

    @Test
    void olderDataShowsItsAgeInStepsOfFiveSeconds() {
        // Twelve seconds old shows as 10, the age rounded down to a multiple of five.
        long ts = System.currentTimeMillis() - 12_000;
        assertEquals(time(TileFieldContainer.AGED_FORMAT, ts) + " " + Tags.AGE_SECONDS.format(new String[] {"10"}),
                AgeHeaderPanel.formatAge(ts));
    }

    @Test
    void dataAMinuteOldShowsOnlyWholeMinutes() {
        // 150 seconds is two and a half minutes and shows as 2, whole minutes rounded down.
        long ts = System.currentTimeMillis() - 150_000;
        assertEquals(time(TileFieldContainer.AGED_FORMAT, ts) + " " + Tags.AGE_MINUTES.format(new String[] {"2"}),
                AgeHeaderPanel.formatAge(ts));
    }
}
