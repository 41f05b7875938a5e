package feature.advisorsetup.intro;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Background strip behind the intro title: a horizontal gradient that fades from the intro
 * panel's background into a darker shade of it towards the title.
 */
class IntroHeaderPanel extends JPanel {

    private final AdvisorSetupIntroPanel owner;

    IntroHeaderPanel(AdvisorSetupIntroPanel owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color base = owner.getBackground() != null ? owner.getBackground() : getBackground();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setPaint(new GradientPaint(0, 0, base, getWidth(), 0, base.darker()));
            g2.fillRect(0, 0, getWidth(), getHeight());
        } finally {
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
