/*
 * Checks an AttachmentList for validity; getList hands back the same list the object was built
 * with.
 */
package unnamed;

/**
 * What the attachment editor shows: valid when it holds at least one picture, video or audio item.
 */
public class Attachment {
    private final AttachmentList list;

    public Attachment(AttachmentList list) {
        this.list = list;
    }

    public boolean isValid() {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (AttachmentItem item : list) {
            // A single item of any other type, for example type 4, returns false even when every
            // other item is media.
            if (!item.isImage() && !item.isVideo() && !item.isAudio()) {
                return false;
            }
        }
        return true;
    }

    public AttachmentList getList() {
        return list;
    }
}
