/*
 * Completes a shared future with the account from an account update. The impact tile creates this
 * listener and the future, and it unregisters the listener once the future delivers.
 */
package feature.impact;

import jalrotor.AccountAdapter;
import jalrotor.AccountUpdate2;

import java.util.concurrent.CompletableFuture;

class AccountFutureListener extends AccountAdapter {
  final CompletableFuture future;
  final ImpactTile tile;

  AccountFutureListener(ImpactTile tile, CompletableFuture future) {
    this.tile = tile;
    this.future = future;
  }
  
  public @Override void onAccountUpdate(AccountUpdate2 u) {
    future.complete(u.getAccount());
  }
  
}
