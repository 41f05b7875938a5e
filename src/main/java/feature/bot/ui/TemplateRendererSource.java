package feature.bot.ui;

import feature.bot.BotUtilities;

import jutils.StringUtils;

/**
 * Renders a template for channels that show plain text: every text section is written without
 * markup, as the channel shows it. Diagnostic output is written only in debug mode.
 */
public class TemplateRendererSource extends BotJsonRenderer {

    @Override
    public void addSection(IBotTemplateHelper.Position position, IBotTemplateHelper.DataType datatype, Object data) {
        if (IBotTemplateHelper.DataType.DEBUG.equals(datatype) && !StringUtils.isDebugEnabled()) {
            return;
        }
        String plain = BotUtilities.toPlainText(IBotTemplateHelper.DataType.TEXT.toMarkdown(data));
        super.addSection(position, IBotTemplateHelper.DataType.TEXT, plain == null ? "" : plain);
    }
}
