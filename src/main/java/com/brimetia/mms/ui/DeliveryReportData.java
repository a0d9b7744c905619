/*
 * Holds the recipient and status strings shown in one delivery report row.
 */
package com.brimetia.mms.ui;

public class DeliveryReportData {
	String recipient;
	String status;

	public DeliveryReportData(String recipient, String status) {
		super();
		this.recipient = recipient;
		this.status = status;
	}
}
