/*
 * Base description of one image load: the target ImageView, the requested size, a data source and
 * a soft-referenced cache slot. Subclasses supply computeKey, and getUrl returns null unless
 * overridden.
 */
package com.weltetia.app.reader.model;

import android.widget.ImageView;

import com.weltetia.app.reader.common.helpers.KeyUtil;
import com.weltetia.app.reader.data.DataSource2;

import java.lang.ref.SoftReference;

public abstract class ImageTask implements Cloneable{

	public int width = -2;

	public int height = -1;
	
	public SoftReference cacheRef;

	public int sizeType;

	public String cachedKey;

	public DataSource2 dataSource;

	public ImageView imageView;

	public String getUrl() {
		return null;
	}
	
	// 缓存键只计算一次
	public final String getCacheKey() {
		if (cachedKey == null) {
			cachedKey = KeyUtil.toKey(computeKey());
		}
		return cachedKey;
	}
	public abstract String computeKey();
}
