package feature.bot.ui.template.natives;

/**
 * A widget built from a template of the bot content, such as a chart.
 */
public abstract class Template extends NativeWidget {

    protected Template(String widgetType) {
        super(widgetType);
    }
}
