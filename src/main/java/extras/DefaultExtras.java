/*
 * Declares an empty class in the extras package, with no fields or methods.
 */
package extras;

public class DefaultExtras {
}
