package com.weltetia.app.reader.util;

final class ContentHandlerStep implements ProcessStep {

	final HttpLoader task;

	ContentHandlerStep(HttpLoader loader) {
		this.task = loader;
	}

	@Override
	public final void execute() {
		new StringBuilder("id:").append(this.task.request.getRequestId()).append(
				"- contentHandler -->>");
		try {
			if (task.request.getState() == 4) {
				HttpLoader.handleState4(task);
			} else if (task.request.getState() == 2) {		
				HttpLoader.handleState2(task);
			} else if (task.request.getState() == 0) {
				HttpLoader.handleState0(task);
			} else if (task.request.getState() == 3) {
				HttpLoader.handleState3(task);
			} else if (task.request.getState() == 5) {
				HttpLoader.handleState5(task);
			}
			task.response.connection = null;
		} catch (Exception e) {
			RequestError error = new RequestError(e);
			task.handleError(error);
			task.failed = true;			
			return;
		}

		new StringBuilder("id:").append(this.task.request.getRequestId()).append(
				"- contentHandler -->> ok");
	}
}
