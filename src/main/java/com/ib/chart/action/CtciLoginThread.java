package com.ib.chart.action;

import trader.action.ActionBase;

/**
 * The entry of one level in a level menu ({@link AccessMarkerB}).
 */
abstract class CtciLoginThread extends ActionBase {
}
