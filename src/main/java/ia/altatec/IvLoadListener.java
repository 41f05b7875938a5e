/*
 * Callback for openForContract's details request: the delivered contract and this listener, which
 * holds the launcher and selection, go to an IvLoadTask scheduled through StringUtils.invokeLater;
 * errors are dropped.
 */
package ia.altatec;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class IvLoadListener implements DataCallback {

  final AltaTecWindow win;
  final SelectionContext selection;

  IvLoadListener(AltaTecWindow win, SelectionContext selection) {
    this.win = win;
    this.selection = selection;
  }

  @Override
  public void a(Contract2 c) {
    StringUtils.invokeLater(new IvLoadTask(this, c));
  }

  @Override
  public void onError(String err) {
  }
}
