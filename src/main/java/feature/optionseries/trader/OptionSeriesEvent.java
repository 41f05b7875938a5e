package feature.optionseries.trader;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import jclient.Contract2;

/** A click or selection in an option series, with the state of the keys and mouse it came with. */
public class OptionSeriesEvent {
    private final Contract2 contract;
    private final InputState inputState;

    public OptionSeriesEvent(Contract2 contract, InputState inputState) {
        this.contract = contract;
        this.inputState = inputState;
    }

    /** The event for the contract clicked with the input event. */
    public static OptionSeriesEvent of(Contract2 contract, InputEvent event) {
        return new OptionSeriesEvent(contract, InputState.of(event));
    }

    public Contract2 getContract() {
        return contract;
    }

    public InputState getInputState() {
        return inputState;
    }

    /** The keys and mouse buttons held when an event happened. */
    public static final class InputState {
        private final boolean shiftPressed;
        private final boolean mousePressed;
        private final boolean mouseDragged;

        public InputState(boolean shiftPressed, boolean mousePressed, boolean mouseDragged) {
            this.shiftPressed = shiftPressed;
            this.mousePressed = mousePressed;
            this.mouseDragged = mouseDragged;
        }

        static InputState of(InputEvent event) {
            if (event == null) {
                return new InputState(false, false, false);
            }
            boolean pressed = event.getID() == MouseEvent.MOUSE_PRESSED
                    || (event.getModifiersEx() & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK)) != 0;
            return new InputState(event.isShiftDown(), pressed, event.getID() == MouseEvent.MOUSE_DRAGGED);
        }

        public boolean isShiftPressed() {
            return shiftPressed;
        }

        public boolean isMousePressed() {
            return mousePressed;
        }

        public boolean isMouseDragged() {
            return mouseDragged;
        }
    }
}
