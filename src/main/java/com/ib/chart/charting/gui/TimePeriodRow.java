/*
 * A seven-cell row for one TimePeriodData inside a TimePeriodSection. It shows c(), d() and a
 * value component. That component is an OrderRowModel when section.c().b(periodData.e()) is true,
 * and otherwise a label with the O_NA text. Usable rows get a Converter mouse handler; the others
 * are disabled. Both kinds are added to the section's rows. Selecting a row goes to
 * TimePeriodSection.selectPeriod unless section.f() is true. Removing a row deletes it from the
 * section's saved periods and then calls p() and r().
 */
package com.ib.chart.charting.gui;

import solleza.settings.TimePeriodData;

import java.awt.Color;
import java.awt.event.MouseAdapter;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

class TimePeriodRow extends ListItemRow {
  private final TimePeriodData periodData;
  private final boolean removable;

  private final JComponent gapLeft = (JComponent)Box.createHorizontalStrut(3);
  private final JComponent gapRight = (JComponent)Box.createHorizontalStrut(3);
  private final JComponent leftStrut = (JComponent)Box.createHorizontalStrut(16);
  private final JComponent rightStrut = (JComponent)Box.createHorizontalStrut(20);
  private final JComponent[] rowComponents;
  private final MouseAdapter mouseAdapter = new Converter(this);
  private final JComponent valueComponent;
  private final Color rByColor;
  final TimePeriodSection section;

  @Override
  protected boolean isRowActive() {
    return periodData.a(section.c().b(), section.c().s());
  }

  TimePeriodRow(TimePeriodSection section, TimePeriodData periodData, boolean removable) {
    // The superclass receives the text of periodData.e(), whereas SavedPeriodRow passes the whole
    // periodData.toString().
    super(section, periodData.e().toString());
    this.section = section;
    this.removable = removable;
    this.periodData = periodData;

    boolean rowEnabled = section.c().b(this.periodData.e());

    valueComponent = rowEnabled
      ? new OrderRowModel(section, c(), this.periodData)
      : new JLabel(Language.a("O_NA"));

    rowComponents = new JComponent[]{
        leftStrut,
        c(),
        d(),
        gapLeft,
        gapRight,
        valueComponent,
        rightStrut
    };

    // remember the original background color
    rByColor = valueComponent.getBackground();

    if (rowEnabled) {
      CustomizeItem.a(mouseAdapter, rowComponents);
      section.getRows().add(this);
    } else {
      for (JComponent c : rowComponents) {
        c.setEnabled(false);
      }
      section.getRows().add(this);
    }
  }

  @Override
  protected void removeRow() {
    TimePeriodSection.getSavedPeriods(section).remove(periodData);
    section.p();
    section.r();
  }

  /**
   * This has a side effect: e() is enabled only when the superclass reports false. The rebuild
   * loop's isSelectable calls therefore also refresh each row's e().
   */
  @Override
  protected boolean isSelectable() {
    boolean result = super.isSelectable();
    e().setEnabled(!result);
    return result;
  }

  @Override
  protected void onSelection() {
    if (section.f()) {
      return;
    }

    TimePeriodSection.selectPeriodFromOuter(section, periodData);
  }

  @Override
  protected void layoutRow(JPanel p) {
    p.add(leftStrut);
    // When section.f() is true, rows built with removable false get glue instead of e(), which
    // keeps seven cells per line; the section's currentRow is such a row. Otherwise c() is shown.
    p.add(section.f() ? removable ? e() : Box.createHorizontalGlue() : c());
    p.add(gapLeft);
    p.add(d());
    p.add(gapRight);
    p.add(valueComponent);
    p.add(rightStrut);
  }

  static JComponent[] getRowComponents(TimePeriodRow row) {
    return row.rowComponents;
  }

  /**
   * This is the background valueComponent had at construction.
   */
  static Color getOriginalBackground(TimePeriodRow row) {
    return row.rByColor;
  }
}
