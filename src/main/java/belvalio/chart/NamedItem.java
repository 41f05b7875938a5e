package belvalio.chart;

/**
 * An item of a chart known by its name, such as a study or a drawing.
 */
public interface NamedItem {

	String getName();
}
