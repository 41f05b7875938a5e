/*
 * Models listener that turns the first model list it gets for an account into account specs. It
 * makes one spec per model plus a Core spec, adds them to the shared set and completes the future.
 */
package jclient;

import jalrotor.def.AccountSpec;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

final class SpecCollector implements jalrotor.models.ModelsListener
{
        final CompletableFuture result;
        final Set collected;
        final String account;

        SpecCollector(CompletableFuture result, Set collected, String account)
        {
            this.result = result;
            this.collected = collected;
            this.account = account;
        }

        @Override
        public void onChanged(String key, Set<String> value)
        {
            // Once the future is done, later model changes add nothing to the set.
            if (result.isDone())
            {
                return;
            }
            for (String m : value)
            {
                collected.add(new AccountSpec(account, m));
            }
            // The core spec is always added after the models
            collected.add(new AccountSpec(account, "Core"));
            result.complete(null);
        }
    }
