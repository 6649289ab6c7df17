/*
 * Builds the string of extra query parameters that is appended to store urls.
 */
package com.weltetia.app.reader.util;

/**
 * The parameters every store url carries after its own: mode 0 (the default) the client's full
 * identity, other modes only the client and its version; a tag, when set, goes last.
 */
final class UrlParams {
	static String build(int mode, String tag) {
		// For example, mode 1 with tag "a" gives "&client=android&clientVersion=", then the
		// version name, then "&tag=a"; a null or empty tag adds nothing.
		StringBuilder builder = new StringBuilder("&client=android");
		if (mode == 0)
			builder.append(SubPartnerEncoder.getQuerySuffix());
		else
			builder.append("&clientVersion=").append(SubPartnerEncoder.getVersionName());
		if (tag != null && tag.length() > 0)
			builder.append("&tag=").append(tag);
		return builder.toString();
	}
}
