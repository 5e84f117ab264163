/*
 * Immutable error with a message, passed to both the load and the update failure callbacks.
 */
package consent;

public final class FormError {
    public final String message;

    public FormError(String message) {
        this.message = message;
    }
}
