/*
 * Re-initializes the loader's proxy, then continues the chain with the next step.
 */
package com.weltetia.app.reader.util;

final class ResetRequestStep implements ProcessStep {
    final HttpLoader owner;

    ResetRequestStep(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.reInitProxy();
        owner.nextHandler2();
    }
}
