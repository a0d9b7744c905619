/*
 * Adapts a DownloadTask to Runnable so that execute runs on whichever thread runs this.
 */
package unnamed;

class DownloadTaskRunnable implements Runnable
{
	@Override
	public void run() {
		this.task.execute();
	}
	
	DownloadTaskRunnable(DownloadTask dt){
		this.task = dt;
	}
	
	final DownloadTask task;
}
