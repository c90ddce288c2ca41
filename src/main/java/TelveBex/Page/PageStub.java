package TelveBex.Page;

/**
 * Empty final class with no members.
 */
public final class PageStub {
}
