package request;

/**
 * The parameters of a consent info request; ConsentInfo takes them at construction.
 */
public final class ConsentRequestParameters {
}
