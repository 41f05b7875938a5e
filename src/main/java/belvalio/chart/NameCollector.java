/*
 * Concatenates the names of collected indicators in call order, with no separator; getText()
 * yields the result, which is empty before any collect.
 */
package belvalio.chart;

class NameCollector implements SettingsCollector {

    private String text = "";

    private NameCollector() {
    }

    public String getText() {
        return text;
    }

    @Override
    public void collect(TwsIndicatorSettings item) {
        text += item.getName();
    }

    NameCollector(ConstructorMarker marker) {
        this();
    }

}
