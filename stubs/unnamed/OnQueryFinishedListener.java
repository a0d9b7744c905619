package unnamed;

/**
 * Stand-in for the in-app billing library's consume listener (the app consumes nothing, so no
 * method is called).
 */
public interface OnQueryFinishedListener {
}
