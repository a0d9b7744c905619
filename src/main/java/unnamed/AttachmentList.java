/*
 * ArrayList of AttachmentItem with an index alias and a byte total.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The media items of one message, in the order they were added.
 */
public class AttachmentList extends ArrayList<AttachmentItem> {
    public AttachmentItem getItem(int index) {
        return get(index);
    }

    public long getTotalSize() {
        // The sum is a long, and an empty list gives 0.
        long total = 0;
        for (AttachmentItem item : this) {
            total += item.getSize();
        }
        return total;
    }
}
