package feature.bot.ui.template;

import feature.bot.ui.OptionList;

import java.awt.image.BufferedImage;

/**
 * A template that can be drawn to an image. Once drawn, it keeps the image, which then counts as
 * content of its own.
 */
public abstract class ImageSource extends AbstractBotTemplate {
    private BufferedImage image;

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    /** The user answers with one of the template's actions. */
    @Override
    public OptionList buildResponse() {
        return getActionsBlock();
    }

    @Override
    public boolean hasContent() {
        return image != null;
    }
}
