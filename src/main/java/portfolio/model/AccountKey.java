package portfolio.model;

/** Groups positions by account code. */
class AccountKey implements KeyFunction<String> {

    @Override
    public String keyOf(ModelPosition item) {
        return item.getName();
    }
}
