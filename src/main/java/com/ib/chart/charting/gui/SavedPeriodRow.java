/*
 * A list row for one saved TimePeriodData, laid out as an indent, c(), a gap, d() and glue. The
 * row counts as active when periodData.a matches the list's c().b() and c().s(). Selecting it
 * always passes periodData to ColorCustomizeItem.a with true. Removing it drops periodData from
 * ColorCustomizeItem.b(list) and then calls p() and r(). Unlike NamedPeriodRow, the constructor
 * does not add the row to any row list.
 */
package com.ib.chart.charting.gui;

import solleza.settings.TimePeriodData;

import java.awt.event.MouseAdapter;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

class SavedPeriodRow extends ListItemRow {
  private final TimePeriodData periodData;

  private final JComponent leftStrut = (JComponent)Box.createHorizontalStrut(16);
  private final JComponent rightStrut = (JComponent) Box.createHorizontalStrut(3);
  private final JComponent glue = (JComponent) Box.createHorizontalGlue();
  private final JComponent[] rowComponents;
  private final MouseAdapter mouseAdapter = new FixRequestEntry(this);
  final ColorCustomizeItem list;

  @Override
  protected boolean isRowActive() {
    return periodData.a(list.c().b(), list.c().s());
  }

  SavedPeriodRow(ColorCustomizeItem list, TimePeriodData periodData, boolean enabled) {
    super(list, periodData.toString());
    this.list = list;

    this.periodData = periodData;

    rowComponents = new JComponent[]{
        leftStrut,
        c(),
        rightStrut,
        d(),
        glue
    };

    // A row built with enabled false gets no mouse handler, and every component is disabled.
    // Clicks on it therefore reach no handler of this row.
    if (enabled) {
      CustomizeItem.a(mouseAdapter, rowComponents);
    } else {
      for (JComponent c : rowComponents) {
        c.setEnabled(false);
      }
    }
  }

  @Override
  protected void removeRow() {
    ColorCustomizeItem.b(list).remove(periodData);
    list.p();
    list.r();
  }

  @Override
  protected void onSelection() {
    ColorCustomizeItem.a(list, periodData, true);
  }

  @Override
  protected void layoutRow(JPanel p) {
    p.add(leftStrut);
    // When list.f() is true, e() replaces c(); the mouse handler was only attached to c().
    p.add(list.f() ? e() : c());
    p.add(rightStrut);
    p.add(d());
    p.add(glue);
  }

  static JComponent[] getRowComponents(SavedPeriodRow row) {
    return row.rowComponents;
  }
}
