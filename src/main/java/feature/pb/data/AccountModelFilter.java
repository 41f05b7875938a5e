package feature.pb.data;

import feature.partitions.Model2;

import jalrotor.def.AccountSpec;

import jutils.pattern.functor.Transformer2;

/**
 * Accepts the models of one account of a partition tree, the parent account of a rule model the
 * tree listener checks.
 */
class AccountModelFilter implements Transformer2<Model2, Boolean> {
    final PartitionTreeListener owner;
    final AccountSpec account;

    AccountModelFilter(PartitionTreeListener owner, AccountSpec account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public Boolean apply(Model2 model) {
        return model != null && account != null && account.equals(model.getAccountSpec());
    }
}
