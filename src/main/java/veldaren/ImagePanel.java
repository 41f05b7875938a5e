package veldaren;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.demo.ImageCallback;
import feature.demo.ImageLoader;
import feature.demo.ImageSpec;
import jutils.GuiUtils;
import trader.common.UiUtils;
import trader.common.tag.Tags;

public class ImagePanel extends JPanel implements ImageCallback {

  private ImageSpec model;
  private JComponent content;

  /**
   * Creates a new {@code ImagePanel} instance.
   *
   * @param model the image specification
   */
  public ImagePanel(ImageSpec model) {
    // Preferred size comes from the spec, so the loading placeholder and the panel take the space
    // the image will need before any pixels arrive.
    Dimension size = new Dimension(model.getWidth(), model.getHeight());
    this.model = model;
    StatusPanel statusPanel = new StatusPanel(Tags.LOADING.value());
    statusPanel.setPreferredSize(size);
    content = UiUtils.wrap(new Component[] { statusPanel });
    content.setOpaque(false);

    setLayout(new BorderLayout());
    setOpaque(false);
    setPreferredSize(size);
    add(content, BorderLayout.CENTER);

    // Loading starts only after the placeholder is in place; this panel receives the result
    // through onSuccess or onError.
    ImageLoader.loadWithCallback(model, this);
  }

  /**
   * Paints the image, or delegates to the superclass if no image is available.
   *
   * @param g the graphics context
   */
  @Override
  protected void paintComponent(Graphics g) {
    Image image = model.getImage();

    if (image != null) {
      // The image is drawn unscaled at the top-left corner; passing this panel as the observer
      // lets it repaint as more image data arrives.
      g.drawImage(image, 0, 0, this);
      return;
    }

    super.paintComponent(g);
  }

  @Override
  public void onError(String message) {
  }

  /**
   * Removes the placeholder content, passes the message on to the model and
   * schedules a follow-up task.
   *
   * @param message the status message
   */
  @Override
  public void onSuccess(String message) {
    // The placeholder is removed before the model is told, and revalidate makes the layout drop
    // it.
    remove(content);
    revalidate();

    model.onSuccess(message);

    GuiUtils.runLater(new MessageReader(this));
  }
}
