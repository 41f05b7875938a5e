/*
 * Drives deleting a model across accounts with a progress dialog. show registers the operation as
 * a connection listener and creates the dialog and a 100 ms throttled refresh. confirmDelete trims
 * the linked accounts; if none remain it deletes locally, otherwise it asks the user. On a yes,
 * DELETE_MODEL is sent for each linked account on the executor, and a successful reply triggers
 * the local delete. Results, connection errors and declines all end in accept, which finishes once
 * and passes the result to the callback.
 */
package jalrotor.models;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import feature.configure.panels.generic.IndexWaitDialog;
import feature.partitions.storage.PartitionStorage;
import feature.partitions.storage.StorageMode;

import jconnection.ConnectionListener;

import jfix.FixDimensionRequest.RequestType;

import ji18n.Language;

import jutils.StringUtils;
import jutils.thread.ThrottledTask;

import twslaunch.jconnection.ConnectionError;

class ModelDeleteOperation implements ConnectionListener, Consumer<Exception> {

  final Owner manager;
  private final Consumer<Exception> callback;
  private final Component parentComponent;
  private final String accountName;
  /**
   * total starts at 1 so the percentage in refreshProgress has a nonzero divisor before setTotal
   * is called.
   */
  private int total = 1, done = 1;
  private ThrottledTask timer;
  private IndexWaitDialog progressDialog;
  /**
   * Set by the first accept, so cleanup and the callback run at most once per operation.
   */
  private final AtomicBoolean cancelled = new AtomicBoolean(false);

  ModelDeleteOperation(Owner manager, Component parentComponent, String accountName, Consumer<Exception> callback) {
    this.manager = manager;
    this.callback = callback;
    this.parentComponent = parentComponent;
    this.accountName = accountName;
  }

  /**
   * Must run before updateProgress, setTotal or finish, which use the dialog and timer created
   * here.
   */
  void show() {
    manager.context().listeners().add(this);
    progressDialog = new IndexWaitDialog(SwingUtilities.windowForComponent(parentComponent), null);
    progressDialog.setTitleText(Language.get("Model_delete_waiting"));
    timer = ThrottledTask.create(100, this::refreshProgress);
  }

  void confirmDelete(ArrayList<String> linkedAccounts) {
    // The list is changed in place: the current and default accounts are removed, and an empty
    // remainder skips the confirmation prompt.
    linkedAccounts.remove(manager.currentAccount());
    String defaultAccount = manager.context().options().defaultAccount();
    if (!StringUtils.isEmpty(defaultAccount)) {
      linkedAccounts.remove(defaultAccount);
    }
    if (linkedAccounts.isEmpty()) {
      deleteModel();
    } else {
      StringUtils.confirm(parentComponent, Language.get("Warn_delete_account_model"),
          1, (response) -> onConfirm(linkedAccounts, response));
    }
  }

  private void deleteModel() {
    // Local store and partition storage entries go first; manager.deleteModel then reports back
    // through accept, since this object is its callback.
    manager.context().dataStore().modelStore().remove(accountName);
    PartitionStorage.getInstance().remove("Models", accountName, StorageMode.DEFAULT);
    AccountSpec account = new AccountSpec(manager.currentAccount(), accountName);
    manager.deleteModel(account, this);
  }

  @Override
  public void onConnected() {}

  public void updateProgress(int remaining) {
    // Clamped at 0: with total 10, remaining 3 gives done 7, and remaining 12 gives 0.
    done = Math.max(total - remaining, 0);
    // The dialog is refreshed through the throttled task created in show rather than directly.
    timer.schedule();
  }

  public void setTotal(int value) {
    total = value;
    progressDialog.startRefresh();
  }

  private void finish() {
    // The manager's reference is cleared only if it still points to this operation.
    Owner.deleteRef(manager).compareAndSet(this, null);
    manager.context().listeners().remove(this);
    if (progressDialog != null) progressDialog.stopRefresh();
    timer.cancel();
  }

  @Override
  public void onError(ConnectionError error) {
    accept(new ModelOperationException(error.message()));
  }

  @Override
  public void accept(Exception result) {
    // getAndSet lets only the first result through; later completions or errors are ignored.
    if (cancelled.getAndSet(true))
      return;
    finish();
    callback.accept(result);
  }

  private void onConfirm(ArrayList<String> linkedAccounts, Boolean response) {
    manager.context().executor().execute(() -> {
      List<AccountSpec> accounts;
      // Declining ends the operation with a null result; accepting maps each remaining linked
      // account to a spec with this model name.
      if (response) {
        accounts = linkedAccounts
            .stream()
            .map(this::toAccountSpec)
            .collect(Collectors.toList());
      } else {
        accept(null);
        return;
      }
      manager.sendRequest(accounts, RequestType.DELETE_MODEL, this::onProgress, this::onDeleted);
    });
  }

  private void onDeleted(Exception exception) {
    // The local delete follows only a successful remote delete; a failure ends the operation with
    // that exception.
    if (exception == null) {
      deleteModel();
    } else {
      accept(exception);
    }
  }

  private void onProgress(Integer progress) {
    updateProgress(progress);
  }

  private AccountSpec toAccountSpec(String linkedAccount) {
    return new AccountSpec(linkedAccount, accountName);
  }

  private void refreshProgress() {
    // Integer percentage: done 3 of total 8 gives 37.
    progressDialog.setProgress(done * 100 / total);
  }

}
