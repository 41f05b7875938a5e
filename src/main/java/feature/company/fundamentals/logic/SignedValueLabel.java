/*
 * ValueLabel for a card panel that colours its text by market-data validity. It uses the panel's
 * foreground when the contract's market book is valid for the owner's keep-alive preference, and
 * black otherwise. Its font is the adapter's scaled font.
 */
package feature.company.fundamentals.logic;

import feature.font.FontSupport;

import java.awt.Color;

import jclient.Contract2;

class SignedValueLabel extends ValueLabel {

    final FundamentalsCardPanel owner;

    SignedValueLabel(FundamentalsCardPanel cardpanel, FundamentalsModel fundamentalsmodel, FromModelButton frommodelbutton) {
        super(fundamentalsmodel, frommodelbutton);
        owner = cardpanel;
    }

    @Override
    public void updateAttachedComponent() {
        int guard[] = FundamentalsManager.getGuardFlags();
        // The contract and preference are read fresh from the card panel's context on each call,
        // not from the label's cached instrument and preference.
        Contract2 contract2 = FundamentalsCardPanel.contextOf(owner).getOwner().getContract();
        if(guard == null) {
            // ValueLabel.refresh calls this only when it has non-empty text, so the colour is set
            // just before the text is shown.
            if(contract2.getMarketBook().forPreference(FundamentalsCardPanel.contextOf(owner).getOwner().getKeepAlivePreference()).isValid()) {
                setForeground(FundamentalsCardPanel.foregroundOf(owner));
                return;
            }
            setForeground(Color.black);
        }
        if(guard == null) {
            return;
        }
        setForeground(FundamentalsCardPanel.foregroundOf(owner));
    }

    @Override
    protected void applyFontAdapter(FontSupport fontsupport) {
        setFont(fontsupport.getScaledFont());
    }
}
