/*
 * Lists three consent states: unknown, not required and required.
 */
package consent;

public enum ConsentStatus {

    UNKNOWN,
    NOT_REQUIRED,
    REQUIRED
}
