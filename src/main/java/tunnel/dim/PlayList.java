/*
 * Declares an empty public class with no fields or methods.
 */
package tunnel.dim;

public class PlayList {
}
