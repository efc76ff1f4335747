package com.galrazo.cn.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics with the reply's total (its status number); galleries is null when the server
 * reported none.
 */
public class GalleryList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * total is 0 and galleries null until set, so callers check galleries for null before
	 * iterating.
	 */
	private int total;
	private List<Gallery> galleries;

	public GalleryList() {
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Gallery> getGalleries() {
		return galleries;
	}

	public void setGalleries(List<Gallery> galleries) {
		this.galleries = galleries;
	}
}
