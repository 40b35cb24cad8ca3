/*
 * The constructor reads title, total page count, link and link type from one JSON object, and
 * absent keys become empty strings. pagesTotal is stored as text and has no getter.
 */
package com.taobao.wireless.life.market.model;

import org.json.JSONObject;

public final class PageLink {

	private String title;
	private String pagesTotal;
	private String link;
	private String linkType;

	public PageLink(JSONObject jsonObject) {
		this.pagesTotal = jsonObject.optString("pagestotal");
		this.title = jsonObject.optString("title");
		this.link = jsonObject.optString("link");
		this.linkType = jsonObject.optString("linktype");
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 
	 * @return the link
	 */
	public final String getLink() {
		return link;
	}

	/**
	 * @return the linkType
	 */
	public final String getLinkType() {
		return linkType;
	}

}
