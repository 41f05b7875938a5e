package feature.company.fundamentals.logic;

import java.awt.Component;

/**
 * The price change of the fundamentals header. The values panel behind it is coloured by whether
 * the price is below its reference, and gets its plain background back when the text is cleared.
 */
class SecondValueLabel extends ValueLabel {

    final FundamentalsCardPanel owner;

    SecondValueLabel(FundamentalsCardPanel owner, FundamentalsModel model, FromModelButton formatter) {
        super(model, formatter);
        this.owner = owner;
    }

    @Override
    protected Component getAttachedComponent() {
        return FundamentalsCardPanel.accessValuesPanel(owner);
    }

    @Override
    protected void onTextCleared() {
        FundamentalsCardPanel.accessUpdateValuesBackground(owner);
    }
}
