/*
 * Callback that, when contract data arrives, schedules a TermLoadTask through
 * StringUtils.invokeLater and ignores errors.
 */
package ia.altatec;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class DataLoadListener implements DataCallback {
  final OptModWindowType windowType;
  final SelectionContext selection;
  final Contract2 contract;

  DataLoadListener(OptModWindowType windowType, SelectionContext selection, Contract2 contract) {
    this.windowType = windowType;
    this.selection = selection;
    this.contract = contract;
  }


  @Override
  public void a(Contract2 c) {
    // The task gets this listener as well, so it can read the window type, selection and original
    // contract next to the delivered c.
    StringUtils.invokeLater(new TermLoadTask(this, c));
  }

  @Override
  public void onError(String err) {
  }


}
