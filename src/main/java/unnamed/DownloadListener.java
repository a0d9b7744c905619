/*
 * Callback told, for each message id, whether its download succeeded.
 */
package unnamed;

public interface DownloadListener {
	public void onDownloadFinished(long msgId, boolean succ);
	
}
