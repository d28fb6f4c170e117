/*
 * Unchecked exception type that adds no fields, message or constructors.
 */
package shared;

public class UnmatchedBranchException extends RuntimeException {
}
