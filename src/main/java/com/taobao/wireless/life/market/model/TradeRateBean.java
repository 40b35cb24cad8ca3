package com.taobao.wireless.life.market.model;

import org.json.JSONObject;

/**
 * One review of a product: the buyer's nick (with '*' when anonymous), the buyer's credit level,
 * the review text (HTML) and its date, "yyyy-MM-dd HH:mm:ss".
 */
public final class TradeRateBean {

	private String nick;
	private int userRank;
	private String content;
	private String created;

	public TradeRateBean(JSONObject jsonObject) {
		this.nick = jsonObject.optString("nick");
		this.userRank = jsonObject.optInt("userRank");
		this.content = jsonObject.optString("content");
		this.created = jsonObject.optString("created");
	}

	/**
	 * @return the nick
	 */
	public final String getNick() {
		return nick;
	}

	/**
	 * @return the userRank
	 */
	public final int getUserRank() {
		return userRank;
	}

	/**
	 * @return the content
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * @return the created
	 */
	public final String getCreated() {
		return created;
	}

}
