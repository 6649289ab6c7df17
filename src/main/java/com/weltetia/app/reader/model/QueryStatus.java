/*
 * Serializable holder of a query title and message, which only its setters assign, plus a fixed
 * default hint.
 */
package com.weltetia.app.reader.model;

import java.io.Serializable;

/*
 * 查询状态 
 */

public final class QueryStatus implements Serializable {
    private String defaultHint = "查询中...";

    private String title;

    private String message;

    public final void setTitle(String title) {
	this.title = title;
    }

    public final void setMessage(String message) {
	this.message = message;
    }

}
