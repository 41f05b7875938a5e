package feature.pb.data;

import feature.partitions.Model2;
import feature.partitions.ModelTree;

import jalrotor.def.AccountSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.AccountRequest;
import jclient.Contract2;

import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;

/**
 * Loads the properties of one account's partitions: the symbols the account holds, kept in the
 * account details of each model of the tree. The loaders of one tree share a count; the last one
 * to finish hands the tree to the owner, if the account is still the one it shows.
 */
class PropertyLoader {
    final PartitionTreeListener listener;
    final String accountId;
    final AtomicInteger loadersCount;
    final ModelTree tree;

    /** Starts loading at once. */
    PropertyLoader(PartitionTreeListener listener, String accountId, AtomicInteger loadersCount, ModelTree tree) {
        this.listener = listener;
        this.accountId = accountId;
        this.loadersCount = loadersCount;
        this.tree = tree;
        load();
    }

    private void load() {
        final AccountSpec account = findAccount();
        AccountRequest request = new AccountRequest() {
            @Override
            public AccountSpec getAccount() {
                return account;
            }

            @Override
            public String getDescription() {
                return "partition properties of " + accountId;
            }
        };
        try {
            AggregationException.context().snapshotService().request(request, this::onLoaded);
        } catch (RuntimeException e) {
            AggregationException.logger().warn("BTT: loading properties of {} failed", accountId, e);
            finish();
        }
    }

    private void onLoaded(AccountSnapshot2 snapshot) {
        Set<String> symbols = new LinkedHashSet<>();
        if (snapshot != null) {
            for (AccountPosition position : snapshot.getPositions()) {
                Contract2 contract = position.getContract();
                String symbol = contract == null ? position.getSymbol() : contract.getSymbol();
                if (symbol != null && !symbol.isEmpty()) {
                    symbols.add(symbol);
                }
            }
        }
        for (Model2 model : tree.getModels(ModelTree.matches(findAccount()))) {
            model.getContractInfo().setSymbols(symbols);
        }
        finish();
    }

    /** Counts this loader done; the last one sets the owner's tree state. */
    private void finish() {
        if (loadersCount.decrementAndGet() <= 0 && PartitionOwner.isCurrentAccount(listener.owner, accountId)) {
            AggregationException.logger().debug("BTT: properties loaded for {}", accountId);
            listener.owner.setTreeState(new PartitionTreeState(tree));
        }
    }

    /** The spec of the account among the tree's models; the root's when none matches. */
    private AccountSpec findAccount() {
        for (Model2 model : tree.getAccounts()) {
            if (accountId != null && accountId.equals(model.getAccountSpec().getAccountId())) {
                return model.getAccountSpec();
            }
        }
        return tree.getRoot().getAccountSpec();
    }
}
