/*
 * Document for CommaListField that admits digits and, when FlowFlags.get() returns null, also
 * commas.
 */
package feature.configure.order;

import jutils.StringUtils;

import twslaunch.trader.common.document.CharFilterDocument;

class CommaListFilter extends CharFilterDocument {
    final CommaListField listField;

    CommaListFilter( CommaListField listField) {
        this.listField = listField;
    }

    // only digits and commas may be typed
    protected boolean isAllowedChar( char p_ch ) {
        StringUtils[] flags = FlowFlags.get();
        boolean ok = Character.isDigit(p_ch);
        // A comma passes only when no flags are present; when flags are set, only digits pass.
        if ( flags == null && !ok) {
            ok = p_ch == ",".charAt(0);
        }
        return ok;
    }
}
