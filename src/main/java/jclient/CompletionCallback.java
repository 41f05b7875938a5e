/*
 * Models listener that, on the first change it sees, starts a window account fetch for the stored
 * symbols and accounts using the received model names. It then completes the caller's future with
 * the fetched list. The started flag comes from the caller, so one flag can gate several
 * callbacks.
 */
package jclient;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

class CompletionCallback implements jalrotor.models.ModelsListener
{
        final AtomicBoolean started;
        final Set symbols;
        final Set accounts;
        final CompletableFuture future;
        final Client owner;

        CompletionCallback(Client owner, AtomicBoolean started, Set symbols, Set accounts, CompletableFuture future)
        {
            this.owner = owner;
            this.started = started;
            this.symbols = symbols;
            this.accounts = accounts;
            this.future = future;
        }

        @Override
        public void onChanged(String key, Set<String> value)
        {
            // The TreeSet hands the model names to the fetch sorted and without duplicates.
            TreeSet<String> k = new TreeSet<>(value);
            // Only the first onChanged across every holder of this flag gets past here; later
            // calls return without fetching.
            if (!started.compareAndSet(false, true))
            {
                return;
            }
            CompletableFuture process = Client.fetchWindowAccounts(owner, symbols, accounts, k);
            final CompletableFuture f = future;
            process.whenComplete((BiConsumer<ArrayList, Throwable>) (result, ex) -> completeWith(f, result, ex));
        }

        private static void completeWith(CompletableFuture f, ArrayList result, Throwable ex)
        {
            f.complete(result);
        }


}
