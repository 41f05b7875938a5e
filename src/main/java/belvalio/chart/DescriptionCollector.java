/*
 * Builds one string by appending each collected indicator's toString() in call order, with no
 * separator; getText() returns it, and it is empty before any collect.
 */
package belvalio.chart;

class DescriptionCollector implements SettingsCollector {

    private String text = "";

    private DescriptionCollector() {
    }

    public String getText() {
        return text;
    }

    @Override
    public void collect(TwsIndicatorSettings item) {
        text += item.toString();
    }

    DescriptionCollector(ConstructorMarker marker) {
        this();
    }
}
