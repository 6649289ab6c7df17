package com.weltetia.lib.view.draglistview;

/**
 * Marks the owner of a DragListView's drags (the search panel); it declares no callback, the list
 * only keeps it for getDragListener.
 */
public interface DragListener {
}
