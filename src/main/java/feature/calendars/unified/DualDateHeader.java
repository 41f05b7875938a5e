/*
 * Lays two calendar views out as date rows in a two-column grid, each row with its own tag-made
 * label. It listens to the primary view's host for calendar events and to the global font manager
 * for daily-lineup font changes. Both listener objects call back through the package-level static
 * helpers. removeListeners undoes both registrations and must be called when the header is
 * dropped.
 */
package feature.calendars.unified;

import feature.font.FontType;

import java.awt.Color;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.FontChangeListener;
import jclient.ClientContext;

import veldaren.layout.GridCellConstraints;
import veldaren.layout.GridLayoutBuilder;
import veldaren.wintab.WintabEventListener;

import jutils.CalendarDate;
import jutils.TimeFormat;

import trader.common.tag.Tags;

public class DualDateHeader extends JPanel {
    private static final Color GRAY_COLOR = Color.GRAY;
    private static final int GAP = 5;

    private final BaseParser primary;
    private final BaseParser secondary;

    private final DateRow primaryRow;
    private final DateRow secondaryRow;
    private final JLabel primaryLabel;
    private final JLabel secondaryLabel;

    private final WintabEventListener calendarListener = new ForwardingWintabListener(this);

    private final FontChangeListener fontListener = new DateHeaderFontListener(this);

    private final SimpleDateFormat dateFormat = new TimeFormat("EEEE, MM/dd");

    public DualDateHeader(BaseParser primary, BaseParser secondary) {
        this.primary = primary;
        this.secondary = secondary;

        primaryLabel = Tags.PRIMARY_DATE_HEADER.createLabel();
        secondaryLabel = Tags.SECONDARY_DATE_HEADER.createLabel();

        primaryRow = new DateRow(primaryLabel, this.primary, null);
        secondaryRow = new DateRow(secondaryLabel, this.secondary, null);

        // The host may be null, in which case no calendar events reach this header;
        // removeListeners applies the same check.
        if (this.primary.getHost() != null) {
            this.primary.getHost().addListener(calendarListener);
        }

        // Fonts are set before layout so both labels start with the current daily-lineup font.
        refreshFonts();

        GridLayoutBuilder gridLayoutHelper = new GridLayoutBuilder(0, GAP);
        this.setLayout(gridLayoutHelper);

        gridLayoutHelper.constraints().reset();
        // Both column specs get the same values, and the two rows differ only in the third cell
        // constraint, 0 or 1, which matches the two column specs.
        gridLayoutHelper.constraints().setRowSpec(0, 3, 0);
        gridLayoutHelper.constraints().setColumnSpec(0, 1, 50);
        gridLayoutHelper.constraints().setColumnSpec(1, 1, 50);
        add(primaryRow, new GridCellConstraints(0, 1, 0, 1));
        add(secondaryRow, new GridCellConstraints(0, 1, 1, 1));

        this.setOpaque(false);

        ClientContext.getInstance().getFontManager().addFontListener(FontType.DAILY_LINEUP, fontListener);
    }

    /**
     * Only the primary label's text is updated: the model date as full weekday then month/day,
     * followed by the date suffix tag; a null date leaves the previous text in place.
     */
    private void refreshLabel() {
        CalendarDate date = primary.getCalendarInfo().getModel().getDateValue();
        if (date != null) {
            primaryLabel.setText(dateFormat.format(date.getTime()) + " " + Tags.DATE_SUFFIX.text());
        }
    }

    private void refreshFonts() {
        primaryLabel.setFont(FontType.DAILY_LINEUP.font());
        secondaryLabel.setFont(FontType.DAILY_LINEUP.font());
    }

    public void removeListeners() {
        if (primary.getHost() != null) {
            primary.getHost().removeListener(calendarListener);
        }
        ClientContext.getInstance().getFontManager().removeFontListener(FontType.DAILY_LINEUP, fontListener);
    }

    /**
     * Static entry points let the listener classes reach the private refresh methods.
     */
    static void refreshLabelOf(DualDateHeader header) {
        header.refreshLabel();
    }

    static void refreshFontsOf(DualDateHeader header) {
        header.refreshFonts();
    }
}
