package portfolio.model;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;

import jfa.models.Model;
import jfa.models.ResolveResult;

import jalrotor.models.Callback;

class ModelLoadCallback2 implements Callback<ModelSnapshot> {
  /*
   - future is completed with the model identifier, or with null if no
     single model can be determined for the account.
   */
  final String accountId;
  final ClientContext client;
  final CompletableFuture<String> future;
  final WithdrawCashFromModelWizard owner;

  ModelLoadCallback2(WithdrawCashFromModelWizard owner,
                     String accountId,
                     ClientContext client,
                     CompletableFuture<String> future) {
    this.owner = owner;
    this.accountId = accountId;
    this.client = client;
    this.future = future;
  }

  @Override
  public void execute(ModelSnapshot snapshot) {
    Model model = null;
    // The registry comes from the wizard's static client, while the model cache comes from
    // `client`.
    ModelRegistry registry = WithdrawCashFromModelWizard.getClient().getAccountManager().getModelRegistry();
    if (snapshot != null && snapshot.isValid()) {
      /* With a populated ideal state the model id is taken from the
       * snapshot; only a single id is accepted.
       */
      if (registry.getIdealState(accountId)
              == IdealModelsManager$IdealState.POPULATED) {
        Set<String> modelIds = snapshot.getModelIds();
        // Zero or several ids both complete with null rather than picking one.
        if (modelIds.size() == 1)
          complete(modelIds.stream().findFirst().get());
        else
          complete(null);
        return;
      } else {
        model = client.getModelService()
                .getModels().get(accountId);
      }
    } else
      model = client.getModelService().getModels()
              .get(accountId);

    // Completing with null here keeps callers waiting on `future` from blocking forever.
    if (model == null) {
      complete(null);
      return;
    }
    // `future` completes only after the model resolves.
    model.resolveAsync()
            .whenComplete((rResult, t) -> completeFrom(t == null ? rResult : null));
  }

  // completes `future` with the value `s`.
  private void complete(String s) {
    future.complete(s);
  }

  private void completeFrom(ResolveResult rResult) {
    complete(rResult != null ? rResult.getName() : null);
  }
}
