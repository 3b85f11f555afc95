package com.common.classes;

/** One attachment image, as Base64 text. */
public class MultipleImageArray {
	private String images;

	public void setImages(String images) {
		this.images = images;
	}

	public String getImages() {
		return images;
	}
}
