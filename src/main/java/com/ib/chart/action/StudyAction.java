/*
 * Chart action carrying a study column and, optionally, its host window; ToolbarComponentAction
 * reads both to build a column indicator component.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;

import jcolumn.SortableNameValue;

import trader.common.ContextKey;

public class StudyAction extends ChartAction2 {

  private SortableNameValue column;
  private ChartHost window;

  public ChartHost getWindow() {
    return window;
  }

  public SortableNameValue getColumn() {
    return column;
  }

  /**
   * With this constructor the window stays null, and getWindow returns null.
   */
  public StudyAction(String title, ContextKey contextKey, int priority, SortableNameValue column) {
    super(title, contextKey, priority);
    this.column = column;
  }

  public StudyAction(ChartHost window, String title, ContextKey contextKey, int priority, SortableNameValue column) {
    this(title, contextKey, priority, column);
    this.window = window;
  }

}
