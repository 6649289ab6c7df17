package com.weltetia.app.reader.util;

final class LogRequestStep implements ProcessStep {
    final HttpLoader owner;

    LogRequestStep(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // functionId and body become parameters only for POST requests; GET requests pass through
        // unchanged.
        if (owner.request.getFunctionId() != null && owner.request.post) {
            owner.request.putParam("functionId", owner.request.getFunctionId());
        }
        if (owner.request.getBody() != null && owner.request.post) {
            String body = owner.request.getBody().toString();
            new StringBuilder("id:").append(owner.request.getId()).append("- body -->> ").append(
                    body);

            String params;
            // With encryption on, the body goes through BodyCodec with the request's encryptKey;
            // otherwise it is sent as plain text.
            if (owner.request.isEncrypt()) {
                params = BodyCodec.encrypt(body, owner.request.encryptKey);
            } else {
                    params = body;
            }

            owner.request.putParam("body", params);
        }
        owner.nextHandler2();
    }
}
