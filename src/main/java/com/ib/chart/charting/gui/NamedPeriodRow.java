/*
 * A list row keyed by a name string, laid out as a 16-pixel strut, c(), a 3-pixel strut, d() and
 * glue. The constructor attaches a MouseHandler to those five components and adds the row to its
 * GridCustomizeItem's rows. Selecting the row calls e().setVisible(false) when the name equals
 * list.c().p(); otherwise it passes the name to GridCustomizeItem.a. Removing it deletes the name
 * from GridCustomizeItem.b(list) and then calls p() and r().
 */
package com.ib.chart.charting.gui;

import java.awt.event.MouseAdapter;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jutils.StringUtils;

class NamedPeriodRow extends ListItemRow {
  private final String name;

  private final JComponent leftStrut = (JComponent)Box.createHorizontalStrut(16);
  private final JComponent rightStrut = (JComponent) Box.createHorizontalStrut(3);
  private final JComponent glue = (JComponent) Box.createHorizontalGlue();
  private final JComponent[] rowComponents;
  private final MouseAdapter mouseAdapter = new MouseHandler(this);
  final GridCustomizeItem list;

  @Override
  protected boolean isRowActive() {
    return StringUtils.a(list.c().p(), name);
  }

  NamedPeriodRow(GridCustomizeItem list, String name) {
    super(list, name);
    this.list = list;
    this.name = name;
    rowComponents = new JComponent[]{
        leftStrut,
        c(),
        rightStrut,
        d(),
        glue
    };
    CustomizeItem.a(mouseAdapter, rowComponents);
    list.getRows().add(this);
  }

  @Override
  protected void removeRow() {
    GridCustomizeItem.b(list).remove(name);
    list.p();
    list.r();
  }

  @Override
  protected void layoutRow(JPanel result) {
    result.add(leftStrut);
    // When list.f() is true, e() takes the place of c(). rowComponents still holds c(), so the
    // mouse handler is not on e().
    result.add(list.f() ? e() : c());
    result.add(rightStrut);
    result.add(d());
    result.add(glue);
  }

  @Override
  protected void onSelection() {
    if (isRowActive()) {
      list.e().setVisible(false);
      return;
    }

    GridCustomizeItem.a(list, name);
  }

  static JComponent[] getRowComponents(NamedPeriodRow row) {
    return row.rowComponents;
  }
}
