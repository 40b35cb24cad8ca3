/*
 * Parses one link entry. populate reads the top-level strings and then, when "content" is a
 * non-empty string, parses that string as its own JSON object for the text, background color and
 * price. parse and the JSON constructor both delegate to populate, which returns this. A null
 * argument changes nothing.
 */
package com.taobao.wireless.life.market.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkItem extends JsonModel {

	private String linkType;
	private String link;
	private String title;
	private String text;
	private String click;
	private String image;
	private String type;
	private String bgColor;
	private String price;

	public LinkItem() {

	}

	public LinkItem(JSONObject jsonObject) {
		this.populate(jsonObject);
	}

	@Override
	public final JsonModel parse(JSONObject jsonObject) {
		return this.populate(jsonObject);
	}

	public final LinkItem populate(JSONObject json) {
		if (json != null) {
			this.linkType = json.optString("linktype");
			this.link = json.optString("link");

			String title = json.optString("title");
			// title is assigned only when it is not the literal string "null"; otherwise the field
			// keeps its previous value, which is null on a new object.
			if ((title != null) && !title.equals("null")) {
				this.title = title;
			}
			this.click = json.optString("click");
			this.image = json.optString("image");
			this.type = json.optString("type");

			String content = json.optString("content");
			// content carries JSON encoded as a string. If it fails to parse, the exception is
			// printed and text, bgColor and price keep their earlier values.
			if ((content != null) && content.length() > 0) {
				JSONObject contentJson;
				try {
					contentJson = new JSONObject(content);
					this.text = contentJson.optString("text");
					this.bgColor = contentJson.optString("bgcolor");
					this.price = contentJson.optString("price");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return this;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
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

	/**
	 * @return the image
	 */
	public final String getImage() {
		return image;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @return the text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * @return the price
	 */
	public final String getPrice() {
		return price;
	}

}
