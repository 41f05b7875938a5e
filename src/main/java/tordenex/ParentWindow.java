package tordenex;

import java.awt.Window;
import java.util.Properties;
import java.util.Set;

import jalrotor.models.Callback;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * The exchange filter part of a basket window: the window the selection dialog opens over, the
 * window's filters, the owner key they are saved under, the command run once the filters change
 * and the settings they are kept in. The saved exchanges are taken back when it is built.
 */
final class ParentWindow {

  final Window frame;
  final BasketFilter[] filters;
  final String owner;
  final Callback<Contract2> command;
  final Properties settings;

  ParentWindow(Window frame, BasketFilter[] filters, String owner, Callback<Contract2> command, Properties settings) {
    this.frame = frame;
    this.filters = filters == null ? new BasketFilter[0] : filters;
    this.owner = owner;
    this.command = command;
    this.settings = settings;
    FilterStore.load(owner, settings, this.filters);
  }

  /** Opens, on the event thread, the dialog that picks one of the exchanges for the filters. */
  void chooseExchange(Set<String> exchanges) {
    StringUtils.invokeLater(new ExchangeSelectDialogTask(this, exchanges));
  }
}
