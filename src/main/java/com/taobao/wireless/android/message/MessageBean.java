/*
 * Holds one message (id, title, content, link type, link, read flag and time), filled from a
 * server JSON object, through setters, or from a Parcel. The Parcel constructor and writeToParcel
 * must keep the same field order. The read flag is not written, so an unparcelled bean is always
 * unread. jsonToMap is a separate helper that flattens one JSON object into a map of strings.
 */
package com.taobao.wireless.android.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean implements Parcelable {
  private String id;
  private String title;
  private String content;
  private String linkType;
  private String link;
  private boolean read;
  private long time;
  
  public MessageBean() {
    this.read = false;
  }
  
  /**
   * optString gives an empty string for an absent key. A null object leaves every field null.
   * linktype and link come from the nested messageData object, and stay null without it.
   */
  public MessageBean(JSONObject messageObject) {
    this.read = false;
    if (messageObject != null) {
      this.content = messageObject.optString("content");
      this.id = messageObject.optString("id");
      this.title = messageObject.optString("title");
      JSONObject jsonObject = messageObject.optJSONObject("messageData");
      if (jsonObject != null) {
        this.linkType = jsonObject.optString("linktype");
        this.link = jsonObject.optString("link");
      }
    }
  }

  /**
   * Returns null when content is not valid JSON, otherwise a HashMap with one entry per top-level
   * key; optString turns numbers, nested objects and arrays into their string form, so {"a":1}
   * gives a="1".
   */
  public static Map jsonToMap(String content) {
    JSONObject json = null;
    try {
      json = new JSONObject(content);
    } catch (JSONException e) {
    }
    Map map = null;
    if (json != null) {
      map = new HashMap();
      for (Iterator iter = json.keys(); iter.hasNext();) {
        String key = iter.next().toString();
        String value = json.optString(key).toString();
        map.put(key, value);
      }
    }
    return map;
  }
  
  public final void setTime(long time) {
    this.time = time;
  }

  public final void setRead(boolean read) {
    this.read = read;
  }
  
  public final long getTime() {
    return time;
  }
  
  public final boolean isRead() {
    return read;
  }

  public final String getContent() {
    return content;
  }

  public final String getLinkType() {
    return linkType;
  }

  public final String getTitle() {
    return title;
  }

  public final String getLink() {
    return link;
  }

  public final String getId() {
    return id;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  public final void setLinkType(String linkType) {
    this.linkType = linkType;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setLink(String link) {
    this.link = link;
  }

  public final void setId(String id) {
    this.id = id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Parcelable needs a public static CREATOR, the factory Android uses to rebuild beans from a
   * Parcel.
   */
  public static final Parcelable.Creator CREATOR = new MessageBeanCreator();

  /**
   * Reads fields in exactly the order writeToParcel writes them (id, content, linkType, title,
   * link, time); changing one order without the other shifts every field.
   */
  MessageBean(Parcel in) {
    this.read = false;
    this.id = in.readString();
    this.content = in.readString();
    this.linkType = in.readString();
    this.title = in.readString();
    this.link = in.readString();
    this.time = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.id);
    out.writeString(this.content);
    out.writeString(this.linkType);
    out.writeString(this.title);
    out.writeString(this.link);
    out.writeLong(this.time);
  }
}
