package jalrotor.portfolio;

import javax.swing.JComboBox;

/**
 * The security type choice of the filter panel. It starts empty; the panel adds the categories
 * once it knows whether event contracts are shown. It is sized for the widest category from the
 * start, so the filter row keeps its layout when the categories arrive.
 */
class SecTypeComboBox extends JComboBox<SecTypeCategory> {
    final PortfolioFilterPanel panel;

    SecTypeComboBox( PortfolioFilterPanel panel ) {
        this.panel = panel;
        setEditable( false );
        setPrototypeDisplayValue( widest() );
    }

    /** The category with the longest label. */
    private static SecTypeCategory widest() {
        SecTypeCategory widest = SecTypeCategory.ALL;
        for ( SecTypeCategory c : SecTypeCategory.values() ) {
            if ( c.toString().length() > widest.toString().length() ) {
                widest = c;
            }
        }
        return widest;
    }
}
