/*
 * Copies a BeanPropertyBlob's bean, property and Blob into a DataView instance when load is
 * called, so getBlob afterwards returns the Blob captured at that moment.
 */
package com.coremedia.objectserver.blob;

import com.coremedia.cap.common.Blob;
import com.coremedia.objectserver.dataviews.DataView;
import com.coremedia.objectserver.dataviews.DataViewFactory;

public class CachedBeanPropertyBlob extends BeanPropertyBlob implements DataView {

	Blob delegate;

	public CachedBeanPropertyBlob() {
		// Bean and property start null and are only filled by load.
		super(null, null);
	}

	/* (non-Javadoc)
	 * @see com.coremedia.objectserver.dataviews.DataView#load(java.lang.Object, com.coremedia.objectserver.dataviews.DataViewFactory)
	 */
	public void load(Object source, DataViewFactory dataViewFactory) {
		// A source that is not a BeanPropertyBlob fails here with ClassCastException.
		BeanPropertyBlob beanPropertyBlob = (BeanPropertyBlob) source;
		this.setBean(beanPropertyBlob.getBean());
		this.setProperty(beanPropertyBlob.getProperty());
		this.delegate = beanPropertyBlob.getBlob();
	}

	@Override
	protected Blob getBlob() {
		return this.delegate;
	}
}
