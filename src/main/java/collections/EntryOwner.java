/*
 * Declares an empty interface in the collections package, with no required methods.
 */
package collections;

public interface EntryOwner {
}
