/*
 * Holds one card's details in package-visible string fields that each start empty, plus private
 * pin, cvv and idNumber fields and a request callback set through setCallback.
 */
package com.unionpay.upomp.bypay.other;

public final class CardData {
    String cardNo = "";
    String expiry = "";
    String holderName = "";
    String phone = "";
    String bankCode = "";
    String bankName = "";
    String cardType = "";
    String cardId = "";
    private String pin = "";
    private String cvv = "";
    private String idNumber = "";
    private RequestBean callback;

    public final void setCallback(RequestBean callback) {
        this.callback = callback;
    }
}
