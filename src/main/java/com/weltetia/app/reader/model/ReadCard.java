package com.weltetia.app.reader.model;

/**
 * An online read card of the user: books left of the total, validity and whether it is active.
 */
public class ReadCard {
	public String cardId = "";
	public int faceValue;
	public String validity = "";
	public int remainingBooks;
	public int totalBooks;
	public String stateText = "";
	/** 0 not activated yet */
	public int activeState;
}
