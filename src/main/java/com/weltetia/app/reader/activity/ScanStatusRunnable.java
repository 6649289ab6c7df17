/*
 * Writes a scan progress summary into FileBrowserActivity's scan dialog, and skips the update when
 * no dialog exists.
 */
package com.weltetia.app.reader.activity;

final class ScanStatusRunnable implements Runnable {

	final FileBrowserActivity outerActivity;

	ScanStatusRunnable(FileBrowserActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void run() {
		if (outerActivity.scanDialog != null) {
			String text;
			// 模式1为字体扫描
			if (outerActivity.sourceMode == 1)
				text = new StringBuilder().append("已扫描").append(
						outerActivity.scannedCount).append("个文件...\r\n找到:字体数:(")
						.append(outerActivity.ttfCount).append(")").toString();
			else
				text = new StringBuilder().append("已扫描").append(
						outerActivity.scannedCount).append("个文件...\r\n找到: EPUB(")
						.append(outerActivity.epubCount).append(") PDF(").append(
								outerActivity.pdfCount).append(")").toString();

			// In any mode other than 1, for example with scannedCount 120, epubCount 3 and
			// pdfCount 1, the text reads 已扫描120个文件... and then 找到: EPUB(3) PDF(1) on a second
			// line.
			outerActivity.scanDialog.setMessageText(text);
		}
	}
}
