package portfolio;

/**
 * The stored answer of a question the portfolio window asks: the choice or result the user gave
 * and whether the question is still put the next time.
 */
class RememberedPrompt {
    private final int id;
    private int choice = -1;
    private int result = -1;
    private boolean remembered = true;

    RememberedPrompt(int id) {
        this.id = id;
    }

    /** The question's id; 0 is the question about open orders. */
    int getId() {
        return id;
    }

    /** The stored choice, or -1 while none is stored. */
    int getChoice() {
        return choice;
    }

    void setChoice(int choice) {
        this.choice = choice;
    }

    /** The stored result, or -1 while none is stored. */
    int getResult() {
        return result;
    }

    void setResult(int result) {
        this.result = result;
    }

    /** Whether the question is put the next time; false once an answer is stored for good. */
    boolean isRemembered() {
        return remembered;
    }

    void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }
}
