/*
 * One callback with no arguments, so an implementer has to find the payment's outcome by itself.
 */
package com.weltetia.app.reader.util;

/**
 * Told when its activity resumes after an outside payment screen returned.
 */
public interface PaymentListener {
	void onPaymentFinished();
}
