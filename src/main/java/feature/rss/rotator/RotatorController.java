package feature.rss.rotator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Drives all rotator panels from one timer: a new story fades in, is held, fades out, and the
 * panels move on to their next story.
 */
class RotatorController {
    /** Where the rotation is: fading in, holding, or fading out. */
    enum State {
        ACTIVE,
        IDLE,
        CLOSING
    }

    private static final int TICK_MILLIS = 50;
    private static final int FADE_STEPS = 10;
    private static final int HOLD_TICKS = 80;

    private static final RotatorController REGISTRY = new RotatorController();

    private final List<RotatorPanel> panels = new CopyOnWriteArrayList<>();
    private final Timer timer = new Timer(TICK_MILLIS, new ActionHandler(this));
    private State state = State.ACTIVE;
    private int step;
    private int held;

    static RotatorController registry() {
        return REGISTRY;
    }

    void register(RotatorPanel panel) {
        if (!panels.contains(panel)) {
            panels.add(panel);
        }
        if (!timer.isRunning()) {
            timer.start();
        }
    }

    void unregister(RotatorPanel panel) {
        panels.remove(panel);
        if (panels.isEmpty()) {
            timer.stop();
        }
    }

    List<RotatorPanel> panels() {
        return new ArrayList<>(panels);
    }

    static State stateOf(RotatorController controller) {
        return controller.state;
    }

    /** One step of fading in; once complete the story is held. */
    static void open(RotatorController controller) {
        controller.step = Math.min(FADE_STEPS, controller.step + 1);
        boolean done = controller.step >= FADE_STEPS;
        for (RotatorPanel panel : controller.panels) {
            panel.setProgress((double) controller.step / FADE_STEPS, done);
        }
        if (done) {
            controller.state = State.IDLE;
            controller.held = 0;
        }
    }

    /** Counts the hold; once over, fading out starts. */
    static void close(RotatorController controller) {
        controller.held++;
        if (controller.held >= HOLD_TICKS) {
            controller.state = State.CLOSING;
            controller.step = FADE_STEPS;
        }
    }

    /** One step of fading out; once faded the panels show their next story, which then fades in. */
    static void finish(RotatorController controller) {
        if (controller.state != State.CLOSING) {
            return;
        }
        controller.step = Math.max(0, controller.step - 1);
        for (RotatorPanel panel : controller.panels) {
            panel.setProgress((double) controller.step / FADE_STEPS, false);
        }
        if (controller.step == 0) {
            for (RotatorPanel panel : controller.panels) {
                panel.update();
            }
            controller.state = State.ACTIVE;
        }
    }
}
