/*
 * Contract for a sender, identified by an ID, that takes string payloads.
 */
package unnamed;

public interface Client {
    
    public void send(String what, boolean direct, boolean willSendResult);

    
    public String getId();
}
