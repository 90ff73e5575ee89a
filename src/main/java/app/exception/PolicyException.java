/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package app.exception;

public final class PolicyException extends RuntimeException {
    public PolicyException(String message) {
        super(message);
    }
}
