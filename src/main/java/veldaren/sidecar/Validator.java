package veldaren.sidecar;

import java.util.List;

/**
 * Checks what a sidecar edits: the errors that stop it being used, and the warnings (which
 * include the errors) the user should see first.
 *
 * @param <T> what is checked
 */
public interface Validator<T> {

    List<ValidationMessage> getErrors();

    List<ValidationMessage> getWarnings();
}
