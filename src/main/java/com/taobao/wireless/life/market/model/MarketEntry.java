package com.taobao.wireless.life.market.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable holder; active starts true and the other flags false.
 */
public final class MarketEntry implements Serializable {

	public String name;
	public String code;

	public String detail;
	public String summary;
	public int count;
	public Shipping shipping;
	public int rank;

	public String label;
	public String source;

	public int level;

	public boolean active = true;
	public boolean hidden;
	public boolean locked;

	public Date createdAt;
	public long timestamp;

	public long entryId;
}
