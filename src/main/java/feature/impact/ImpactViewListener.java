/*
 * Impact view contract that combines web-app callbacks and disposal with font sizing and refresh.
 */
package feature.impact;

import feature.webapp.WebAppCallback;

import twslaunch.trader.common.Disposable;

public interface ImpactViewListener extends WebAppCallback, Disposable {

  void setFontSize(int size);

  void refreshView();
}
