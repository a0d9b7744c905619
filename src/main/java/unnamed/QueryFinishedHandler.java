package unnamed;

class QueryFinishedHandler implements OnQueryFinishedListener {

	final IabHelper helper;

	QueryFinishedHandler(IabHelper helper) {
		this.helper = helper;
	}

}
