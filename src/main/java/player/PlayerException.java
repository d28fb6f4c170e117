/*
 * A checked exception with no extra state, declared by QueuedMessage targets on deliver.
 */
package player;

public class PlayerException extends Exception {
}
