package scanner;

/**
 * The mouse listener the scanner tab puts on its header: the tab's PopupMouseListener opens the
 * tab's context menu on a popup click.
 */
class PromoAction extends PopupMouseListener {

    PromoAction(ScannerTab2 tab) {
        super(tab);
    }
}
