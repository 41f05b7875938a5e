/*
 * Month calendar used as a filter: each day button sits in an EventContractSourcePanel, and a
 * navigation bar is laid out above the day grid. It records the month and year shown at
 * construction and keeps the previous-month button disabled while an earlier month is shown.
 * updateState disables day buttons and navigation for a portfolio filter, otherwise restores
 * button state, then passes the context to every day panel for tooltips. refreshLayout, called by
 * the superclass, rechecks the previous button and forwards the calendar to the owning
 * CalendarFilterArea.
 */
package feature.calendars.unified.ui;

import feature.calendars.unified.CalendarContext;
import feature.date.MosaicCalendarPanel;

import java.awt.Font;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;

import veldaren.layout.ColumnGridLayout;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class FilterContainerPanel extends MosaicCalendarPanel {
  private int halfFontSize;
  /**
   * Field initialisers run after the superclass constructor, so these hold the month and year the
   * superclass calendar starts on.
   */
  private final int initialMonth2 = this.getMonth();
  private final int initialYear2 = this.getYear();
  final CalendarFilterArea owner;

  @Override
  public int getYear() {
    return this.getCalendar().get(1);
  }

  @Override
  public int getMonth() {
    return this.getCalendar().get(2);
  }

  public FilterContainerPanel(CalendarFilterArea owner) {
    this.owner = owner;
  }

  public void updateState(CalendarContext context) {
    StringUtils[] flags = SampleTextLabel.getItems();
    buttons: {
      if (flags == null) {
        // For a portfolio filter every day button is disabled, then both navigation buttons, and
        // the button-state check below is skipped.
        if (context.isPortfolioFilter()) {
          Iterator iterator = this.getDayButtons().iterator();

          while (true) {
            if (iterator.hasNext()) {
              ((JButton) iterator.next()).setEnabled(false);
              if (flags == null) {
                if (flags == null) {
                  continue;
                }

                this.getNavigationPanel().getPreviousButton().setEnabled(false);
                this.getNavigationPanel().getNextButton().setEnabled(false);
              }
            } else {
              this.getNavigationPanel().getPreviousButton().setEnabled(false);
              this.getNavigationPanel().getNextButton().setEnabled(false);
            }

            if (flags != null) {
              break;
            }

            // portfolio filter: navigation stays disabled
            break buttons;
          }
        }

        // Otherwise the next button is enabled again and updateButtonState decides the previous
        // button, lifting an earlier portfolio lock.
        this.getNavigationPanel().getNextButton().setEnabled(true);
      }

      this.updateButtonState();
    }

    // The cast relies on the day panels being those built by createButtonPanel.
    Iterator panels = this.getDayPanels().iterator();

    EventContractSourcePanel sourcePanel;
    do {
      if (!panels.hasNext()) {
        this.revalidate();
        this.repaint();
        return;
      }

      JPanel panel = (JPanel) panels.next();
      sourcePanel = (EventContractSourcePanel) panel;
      sourcePanel.updateTooltips(context);
    } while (flags == null);

  }

  @Override
  public void applyFont(Font font) {
    // Integer half of the font size, read by others through getHalfFontSize: a 13-point font gives
    // 6.
    this.halfFontSize = font.getSize() / 2;
    StringUtils[] flags = SampleTextLabel.getItems();
    this.getNavigationPanel().setBorder(ComponentUtils.createBorder(font, 0.0F, 0.0F, 0.6F, 0.0F));
    StringUtils[] checkFlags = flags;
    super.applyFont(font);
    Iterator panels = this.getDayPanels().iterator();

    do {
      if (!panels.hasNext()) {
        return;
      }

      JPanel panel = (JPanel) panels.next();
      EventContractSourcePanel sourcePanel = (EventContractSourcePanel) panel;
      // Each day panel gets the same font after the superclass has applied it.
      sourcePanel.applyFont(font);
    } while (checkFlags == null);

  }

  @Override
  protected void refreshLayout() {
    this.updateButtonState();
    // Every layout refresh passes the current calendar to the owning filter area.
    CalendarFilterArea.forwardSettings(this.owner, this.getCalendar());
  }

  private void updateButtonState() {
    StringUtils[] flags = SampleTextLabel.getItems();
    JButton previousButton = this.getNavigationPanel().getPreviousButton();
    StringUtils[] checkFlags = flags;
    // With a start month of 5: month 4 of the start year, or any month of an earlier year,
    // disables the button; month 5 of the start year, or any later month, enables it.
    int current = this.getYear();
    int initial = this.initialYear2;
    // the previous button is disabled while the shown month lies before the initial month
    check: {
      if (checkFlags == null) {
        if (current == initial) {
          current = this.getMonth();
          initial = this.initialMonth2;
          if (checkFlags == null) {
            if (current < initial) {
              break check;
            }

            current = this.getYear();
            initial = this.initialYear2;
          }
        } else {
          current = this.getYear();
          initial = this.initialYear2;
        }
      }

      if (current >= initial) {
        previousButton.setEnabled(true);
        previousButton.setToolTipText((String) null);
        return;
      }
    }

    previousButton.setEnabled(false);
    // The tooltip explains the disabled state; enabling clears it with null.
    previousButton.setToolTipText(Tags.PAST_DATES_UNAVAILABLE.getText());
    if (checkFlags == null) {
      return;
    }

    previousButton.setEnabled(true);
    previousButton.setToolTipText((String) null);
  }

  @Override
  protected void layoutComponents(JPanel panel, JPanel secondPanel) {
    // Day columns are built from the header labels and day panels, and FilterContainerLayout then
    // places the navigation bar and the given panel, which are added as children.
    this.getDayGrid().setLayout(new ColumnGridLayout(Arrays.asList(this.getHeaderLabels()), this.getDayPanels()));
    this.setLayout(new FilterContainerLayout(this, Arrays.asList(this.getNavigationPanel()), Arrays.asList(panel)));
    this.add(this.getNavigationPanel());
    this.add(panel);
  }

  @Override
  protected JPanel createButtonPanel(JButton button) {
    // Each day button is wrapped in an EventContractSourcePanel that keeps a reference back to
    // this panel.
    return new EventContractSourcePanel(this, button);
  }

  /** Shows the state of the context: which days have events, and whether months can be stepped. */
  public void update(CalendarContext context) {
    updateState(context);
  }

  /**
   * Package-visible static accessors exposing the half font size and the superclass day-button
   * handling.
   */
  static int getHalfFontSize(FilterContainerPanel panel) {
    return panel.halfFontSize;
  }

  static void forwardDayButton(FilterContainerPanel panel, JButton button) {
    panel.handleDayButton(button);
  }
}
