/*
 * Counts recent sends in a sliding one-hour window. Once the window is full, it blocks a worker
 * thread on a broadcast-driven yes/no answer. update records a send, isLimitSurpassed prunes and
 * counts, isAllowedByUser asks and waits, and sendWhenAllowed ties these together.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brimetia.mms.ui.ConfirmRateLimitActivity;

import java.util.ArrayList;

/**
 * Send-rate check: past RATE_LIMIT messages within an hour the user is asked through
 * ConfirmRateLimitActivity, and a send goes on only after Yes.
 */
public class RateLimiter {
	static final int RATE_LIMIT = 100;
	static final long ONE_HOUR = 3600000L;
	static final long ANSWER_TIMEOUT = 20000L;
	private static RateLimiter instance;

	private final Context context;
	/**
	 * Holds elapsed-realtime stamps appended in time order, so the oldest is always at index 0 and
	 * pruning can stop at the first recent one.
	 */
	private final ArrayList<Long> sendTimes = new ArrayList<Long>();
	private final Object askLock = new Object();
	/** 0 = no answer, 1 = yes, 2 = no; set by RateLimitReceiver. */
	int answerState;

	private RateLimiter(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized RateLimiter getInstance(Context context) {
		if (instance == null) instance = new RateLimiter(context);
		return instance;
	}

	/** Records one message sent now. */
	public synchronized void update() {
		sendTimes.add(SystemClock.elapsedRealtime());
	}

	public synchronized boolean isLimitSurpassed() {
		// elapsedRealtime is not affected by wall-clock changes. Example: with 100 stamps all
		// newer than one hour ago, size 100 >= 100 gives true; once the oldest ages out, 99 gives
		// false.
		long from = SystemClock.elapsedRealtime() - ONE_HOUR;
		while (!sendTimes.isEmpty() && sendTimes.get(0) < from) sendTimes.remove(0);
		return sendTimes.size() >= RATE_LIMIT;
	}

	/** Asks the user and waits up to 20 s for the answer; never call it on the main thread. */
	public boolean isAllowedByUser() {
		// One question at a time: answerState is shared.
		synchronized (askLock) {
			RateLimitReceiver receiver = new RateLimitReceiver(this);
			synchronized (receiver) {
				answerState = 0;
				context.registerReceiver(receiver, new IntentFilter("com.brimetia.mms.RATE_LIMIT_CONFIRMED"));
				try {
					context.startActivity(new Intent(context, ConfirmRateLimitActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					// The wait is timed: if no answer arrives within 20 s, answerState stays 0 and
					// the result is false.
					receiver.wait(ANSWER_TIMEOUT);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} finally {
					context.unregisterReceiver(receiver);
				}
				return answerState == 1;
			}
		}
	}

	/**
	 * Runs send on the main thread now, or, past the limit, after the user's Yes (asked from a
	 * worker thread); after a No or no answer it runs refused instead.
	 */
	public void sendWhenAllowed(final Runnable send, final Runnable refused) {
		// Under the limit, the send is recorded first and then runs synchronously on the calling
		// thread.
		if (!isLimitSurpassed()) {
			update();
			send.run();
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				if (isAllowedByUser()) {
					update();
					main.post(send);
				} else {
					main.post(refused);
				}
			}
		}, "RateLimiter").start();
	}
}
