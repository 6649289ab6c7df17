/*
 * Final step of the first outline load. It scrolls to the selected entry if the adapter still
 * highlights the current page, hides the loading footer, and shows the empty notice or the list
 * according to the adapter's row count.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

final class SelectOutlineTask implements Runnable {

    final OutlineLoadThread loader;

    SelectOutlineTask(OutlineLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // When highlighting was disabled for page -1, the list keeps its scroll position.
        if (this.loader.panel.adapter2.isHighlightCurrent() && this.loader.panel.selectedItem != null) {
            int index = this.loader.panel.adapter2.indexOfItem(this.loader.panel.selectedItem);
            if (index != -1)
            {
                this.loader.panel.outlineList.setSelection(index);
            }
        }

        this.loader.panel.setFooterVisible(Boolean.valueOf(false));
        // Checked after the adapter was given the items, so an empty outline list shows the empty
        // notice.
        if (this.loader.panel.adapter2.getCount() == 0)
        {
            this.loader.panel.showEmpty(true);
        }else
        {
            this.loader.panel.showList();
        }
    }
}
