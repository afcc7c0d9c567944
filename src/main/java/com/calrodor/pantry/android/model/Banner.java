package com.calrodor.pantry.android.model;

/**
 * Holds banner text and image URL; every field stays null until its setter is called.
 */
public final class Banner {

	private String title;
	private String subtitle;
	private String imageUrl;

	/**
	 * @return subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @param title
	 *            要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param subtitle
	 *            要设置的 subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @param imageUrl
	 *            要设置的 imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
