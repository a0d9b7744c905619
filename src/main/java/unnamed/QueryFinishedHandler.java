/*
 * Query callback holder bound to the PremiumManager it reports to.
 */
package unnamed;

class QueryFinishedHandler implements OnQueryFinishedListener {

	final PremiumManager helper;

	QueryFinishedHandler(PremiumManager helper) {
		this.helper = helper;
	}

}
