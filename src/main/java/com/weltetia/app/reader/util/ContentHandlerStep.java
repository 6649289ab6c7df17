/*
 * Processing step that reads the body of a loader's response in the way the request type selects.
 * It reports a failure on the loader instead of throwing.
 */
package com.weltetia.app.reader.util;

final class ContentHandlerStep implements ProcessStep {

	final HttpLoader task;

	ContentHandlerStep(HttpLoader loader) {
		this.task = loader;
	}

	@Override
	public final void execute() {
		new StringBuilder("id:").append(this.task.request.getId()).append(
				"- contentHandler -->>");
		try {
			// The type codes select a reader: 4 JSON, 2 image, 0 file, 3 XML and 5 stream. Any
			// other code reads nothing, but the connection is still cleared.
			if (task.request.getType() == 4) {
				HttpLoader.readJson(task);
			} else if (task.request.getType() == 2) {		
				HttpLoader.readImage(task);
			} else if (task.request.getType() == 0) {
				HttpLoader.readFile(task);
			} else if (task.request.getType() == 3) {
				HttpLoader.readXml(task);
			} else if (task.request.getType() == 5) {
				HttpLoader.readStream(task);
			}
			task.response.connection = null;
		} catch (Exception e) {
			// An exception from any reader is wrapped and passed to the loader's handleError,
			// failed is set to true, and the method returns at once.
			RequestError error = new RequestError(e);
			task.handleError(error);
			task.failed = true;			
			return;
		}

		new StringBuilder("id:").append(this.task.request.getId()).append(
				"- contentHandler -->> ok");
	}
}
