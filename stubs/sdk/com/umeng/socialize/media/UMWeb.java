// Stand-in for the Umeng share SDK: a web link with title, description and thumbnail to share.
package com.umeng.socialize.media;

/** A web link to share; toString lists what is shared, for the log. */
public class UMWeb {

	private final String url;
	private String title;
	private String description;
	private UMImage thumb;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	@Override
	public String toString() {
		return "url=" + url + ", title=" + title + ", description=" + description + ", image=" + thumb;
	}
}
