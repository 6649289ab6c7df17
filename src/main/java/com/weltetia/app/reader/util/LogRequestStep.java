/*
 * Adds request parameters before sending: the function id for POST requests, a login pin when one
 * is needed, and the JSON params serialized into a body parameter that is optionally encrypted
 * with the request's key. It then continues with the next step.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.login.LoginSession;

final class LogRequestStep implements ProcessStep {
    final HttpLoader owner;

    LogRequestStep(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (owner.request.getFunctionId() != null && owner.request.isPost()) {
            owner.request.putMapParams("functionId", owner.request.getFunctionId());
        }
        if (owner.request.isNeedPin()) {
            owner.request.putJsonParam("pin", LoginSession.getPin());
        }
        // The pin is added before this check, so for POST requests it ends up inside the body.
        if (owner.request.getJsonParams() != null && owner.request.isPost()) {
            String body = owner.request.getJsonParams().toString();
            new StringBuilder("id:").append(owner.request.getId()).append("- body -->> ").append(
                    body);

            String params;
            if (owner.request.isEncrypt()) {
                params = BodyCodec.encrypt(body, owner.request.encryptKey);
            } else {
                    params = body;
            }

            owner.request.putMapParams("body", params);
        }
        owner.nextHandler2();
    }
}
