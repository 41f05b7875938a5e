package feature.company.fundamentals.logic;

/**
 * The percentage change of the fundamentals header. It sits on the values panel that the change
 * label colours, so it only restores that panel's background when its text is cleared.
 */
class ThirdValueLabel extends ValueLabel {

    final FundamentalsCardPanel owner;

    ThirdValueLabel(FundamentalsCardPanel owner, FundamentalsModel model, FromModelButton formatter) {
        super(model, formatter);
        this.owner = owner;
    }

    @Override
    protected void onTextCleared() {
        FundamentalsCardPanel.accessUpdateValuesBackground(owner);
    }
}
