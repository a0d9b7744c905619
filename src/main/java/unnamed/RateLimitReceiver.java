/*
 * Passes a rate-limit confirmation broadcast to a RateLimiter and wakes its waiting threads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RateLimitReceiver extends BroadcastReceiver
{
	final RateLimiter limiter;
	
	RateLimitReceiver(RateLimiter limiter)
	{
		this.limiter = limiter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if ("com.brimetia.mms.RATE_LIMIT_CONFIRMED".equals(action)) 
		{
			synchronized(this)
			{
				boolean answer = intent.getBooleanExtra("answer", false);
				// 1 means accepted and 2 refused; a missing extra counts as refused. Waiters must
				// lock this receiver, since notifyAll uses its monitor.
				limiter.answerState = answer ? 1 : 2;
				notifyAll();
			}
		}
	}

}
