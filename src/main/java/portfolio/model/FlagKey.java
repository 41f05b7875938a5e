package portfolio.model;

/** Groups positions by whether they sit in a sub-account. */
class FlagKey implements KeyFunction<Boolean> {

    @Override
    public Boolean keyOf(ModelPosition item) {
        return item.getAccountSpec().hasSubAccount();
    }
}
