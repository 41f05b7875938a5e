/*
 * When list.f() is true, it calls a(true) and stops. Otherwise it casts
 * ColorCustomizeItem.a(list).m() to TimePeriodData and forwards it with true, skipping the
 * TimePeriodData.a constant.
 */
package com.ib.chart.charting.gui;

import solleza.settings.TimePeriodData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodActionListener implements ActionListener {
  final ColorCustomizeItem list;

  PeriodActionListener(ColorCustomizeItem list) {
    this.list = list;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (list.f()) {
      list.a(true);
      return;
    }

    Object o = ColorCustomizeItem.a(list).m();
    TimePeriodData pd = (TimePeriodData)o;
    if (pd != TimePeriodData.a) {
      ColorCustomizeItem.a(list, pd, true);
    }
  }
}
