package com.galrazo.cn.model2;

/**
 * Title, link, count and image record; the empty constructor leaves count at 0 and strings null.
 */
public class ItemInfo {
	
	public ItemInfo(String title, String url, int count, String imageUrl) {
		this.title = title;
		this.url = url;
		this.count = count;
		this.imageUrl = imageUrl;
	}
	public ItemInfo() {
		
	}
	
	public String title;
	public String url;
	public int count;
	public String imageUrl;
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	
}
