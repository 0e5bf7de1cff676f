/*
 * Holds the package's C2D_MESSAGE permission name as a constant for use in code.
 */
package tk.britelin.masipost;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "tk.britelin.masipost.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
