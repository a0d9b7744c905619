/*
 * Creates a Client for a given ID, so callers need not pick the implementation.
 */
package unnamed;

public interface ClientFactory {
    public Client createClient(String id);
}
