package com.weltetia.app.reader.plugin.pdf.outline;

// Tree item state
enum ExpandState {
	/**
	 * Set in setItems when the next item is not deeper, and never toggled.
	 */
	LEAF,			// No children
	EXPANDED,	// Expanded
	COLLAPSED	// Collapsed
}
