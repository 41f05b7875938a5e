package portfolio.model;

/** Groups positions by side ('1' buy, '2' sell). */
class SideKey implements KeyFunction<Character> {

    @Override
    public Character keyOf(ModelPosition item) {
        return item.getSide();
    }
}
