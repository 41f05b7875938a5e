/*
 * Takes the contract details of a request and, on the event thread, has the launcher place a chart
 * content for that contract with the selection given at construction; a failed request is only
 * logged and places nothing.
 */
package ia.surface3d;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.chart.ContractChartContent;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Opens the surface window for a contract once its details have arrived, on the event thread.
 */
class SurfaceOpenCallback implements DataCallback {

  private final SurfaceWindowFactory launcher;
  private final SelectionContext selection;

  SurfaceOpenCallback(SurfaceWindowFactory launcher, SelectionContext selection) {
    this.launcher = launcher;
    this.selection = selection;
  }

  @Override
  public void a(Contract2 contract) {
    // Each delivery wraps the contract in a new chart content, so a second delivery places a
    // second content.
    StringUtils.runOnEdt(() -> SurfaceWindowFactory.placeContentFor(launcher, new ContractChartContent(contract), selection));
  }

  @Override
  public void setError(String message) {
    StringUtils.logError("surface contract details failed: " + message);
  }
}
