/*
 * Holds the full name of this package's C2D_MESSAGE permission as a constant.
 */
package tunnel.dim;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="tunnel.dim.permission.C2D_MESSAGE";
    }
}
