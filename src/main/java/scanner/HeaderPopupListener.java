package scanner;

/**
 * The mouse listener the scanner tab puts on its header: the tab's PopupMouseListener opens the
 * tab's context menu on a popup click.
 */
class HeaderPopupListener extends PopupMouseListener {

    HeaderPopupListener(ScannerTab2 tab) {
        super(tab);
    }
}
