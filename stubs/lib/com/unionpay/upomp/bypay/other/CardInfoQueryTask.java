package com.unionpay.upomp.bypay.other;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

/**
 * STAND-IN of the bank-card payment plugin's card query task (outside code). It replaces the
 * plugin's CardInfoQueryTask: asks for the card's information (the stand-in answers with a
 * refusal, shown to the user).
 */
public final class CardInfoQueryTask extends PluginRequestTask {
	public CardInfoQueryTask(CardInfoActivity activity) {
		super(activity, activity.getCardNumber(), "3");
	}
}
