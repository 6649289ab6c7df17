/*
 * Declares an empty final class with no fields or methods.
 */
package com.weltetia.app.attrs;

public final class ResourceStub {
}
