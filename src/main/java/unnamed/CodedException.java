/*
 * Unchecked exception carrying a short numeric error code, held in a public field, alongside its
 * message.
 */
package unnamed;

public class CodedException extends RuntimeException {

    public short errorCode;

   
    public CodedException(short errorCode, String message) {
        super(message);

        this.errorCode = errorCode;
    }
}
