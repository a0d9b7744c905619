/*
 * An ArrayList of Recipient with helpers that turn the list into display text, a number string or
 * an array, always in list order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The recipients of a conversation or of the message being written.
 */
public class RecipientList extends ArrayList<Recipient> {

    /** The display names joined with the separator; "" for an empty list. */
    public String formatNames(String separator) {
        StringBuilder sb = new StringBuilder();
        for (Recipient r : this) {
            // The separator goes before every element except the first: names Ann and Bob joined
            // with ", " give "Ann, Bob".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(r.getDisplayName());
        }
        return sb.toString();
    }

    /** The numbers joined with the separator. */
    public String join(String separator) {
        StringBuilder sb = new StringBuilder();
        for (Recipient r : this) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(r.getNumber());
        }
        return sb.toString();
    }

    /** The numbers as an array, e.g. for a message sender. */
    public String[] getNumbers() {
        // An empty list gives a zero-length array, never null.
        String[] numbers = new String[size()];
        for (int i = 0; i < size(); i++) {
            numbers[i] = get(i).getNumber();
        }
        return numbers;
    }

    /** No presence (chat status) is known for SMS contacts. */
    public int getPresence() {
        // Always 0, whatever the list holds.
        return 0;
    }
}
