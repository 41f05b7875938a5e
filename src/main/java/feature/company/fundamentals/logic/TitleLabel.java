package feature.company.fundamentals.logic;

import feature.font.FontSupport;

import java.awt.Font;

/**
 * The company name in the fundamentals header, in a bold font one size larger than the values.
 */
class TitleLabel extends FontAwareComponent {

    private final FundamentalsCardPanel owner;

    TitleLabel(FundamentalsCardPanel owner, FundamentalsModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    protected void applyFontAdapter(FontSupport fontSupport) {
        setFont(FontSupport.getLargerFont(fontSupport.getFontType()).deriveFont(Font.BOLD));
        setForeground(FundamentalsCardPanel.foregroundOf(owner));
    }
}
