/*
 * Guards PduPersister.persistPart with a precondition check. A null part or a message id of zero
 * or less becomes an MmsException before anything is stored.
 */
package unnamed;

import android.net.Uri;

import com.google.iphonestyle.mms.MmsException;
import com.google.iphonestyle.mms.pdu.PduPart;
import com.google.iphonestyle.mms.pdu.PduPersister;

/**
 * Stores a part under the MMS message msgId and returns the part's Uri.
 */
public class PartPersister {
    public static Uri persist(PduPersister persister, PduPart part, long msgId) throws MmsException {
        if (part == null || msgId <= 0) {
            throw new MmsException("No part or no message to store it under");
        }
        return persister.persistPart(part, msgId);
    }
}
