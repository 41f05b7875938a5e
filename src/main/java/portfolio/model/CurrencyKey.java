package portfolio.model;

/** Groups positions by the model they are held in ("Core" outside any model). */
class CurrencyKey implements KeyFunction<String> {

    @Override
    public String keyOf(ModelPosition item) {
        return item.getCurrency();
    }
}
