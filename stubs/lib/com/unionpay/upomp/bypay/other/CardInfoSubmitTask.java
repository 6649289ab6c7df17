package com.unionpay.upomp.bypay.other;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

/**
 * STAND-IN of the bank-card payment plugin's card submit task (outside code). It replaces the
 * plugin's CardInfoSubmitTask: submits the card's information (the stand-in answers with a
 * refusal, shown to the user).
 */
public final class CardInfoSubmitTask extends PluginRequestTask {
	public CardInfoSubmitTask(CardInfoActivity activity) {
		super(activity, activity.getCardNumber(), "4");
	}
}
