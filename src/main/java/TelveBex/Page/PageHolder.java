/*
 * Declares an empty final class with no fields or methods.
 */
package TelveBex.Page;

public final class PageHolder{
}
