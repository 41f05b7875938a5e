package com.ib.chart.action;

import trader.action.ActionBase;

/**
 * The entry of one line pattern in a line pattern menu ({@link LinePatternMenu}).
 */
abstract class BaseParser extends ActionBase {
}
