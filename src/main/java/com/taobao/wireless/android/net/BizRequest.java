/*
 * Collects the parameters of one API request in a key-sorted map and hands them to the sender with
 * fixed client fields and a signature added. Callers add values through the put and set methods;
 * getParams then runs fillCommonParams, which adds device and app fields, adds session fields when
 * a user is logged in, and last replaces digest. Values are stored as strings, except File objects
 * added by putFile and whatever putAll copies in. A clone gets its own map, and writing to a
 * Parcel writes only that map.
 */
package com.taobao.wireless.android.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.util.SignUtils;
import com.taobao.wireless.life.AppConfigure;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BizRequest implements Parcelable, Cloneable
{
  public static final Parcelable.Creator CREATOR = new BizRequestCreator();
  /**
   * TreeMap keeps keys sorted, so iteration, toString and the map passed to SignUtils.sign list
   * parameters by key, and a later put under an existing key replaces the earlier value.
   */
  Map params = new TreeMap();

  /**
   * Every call refills the common fields and signs again, so the result reflects values added
   * since the last call; the returned map is the live field, not a copy.
   */
  public final Map getParams()
  {
    fillCommonParams();
    return this.params;
  }

  public final void removeParam(String key)
  {
    this.params.remove(key);
  }

  public final void putLongParam(String key, long value) {
    this.params.put(key, String.valueOf(value));
  }

  public final void putFile(String key, File value) {
    this.params.put(key, value);
  }

  /**
   * String.valueOf turns a null value into the text null instead of skipping the key.
   */
  public final void putString(String key, String value) {
    this.params.put(key, String.valueOf(value));
  }

  /**
   * Values are copied as given, so non-String values can enter the map; keys that are not Strings
   * throw ClassCastException when the TreeMap compares them.
   */
  public final void putAll(Map content) {
    this.params.putAll(content);
  }

  /**
   * Each JSON key becomes a parameter whose value optString gives as text; a null json adds
   * nothing.
   */
  public final void putJson(JSONObject json) {
    if (json != null) {
      Iterator it = json.keys();
      while (it.hasNext()) {
        String key = it.next().toString();
        String value = json.optString(key);
        this.params.put(key, value);
      }
    }
  }

  public final Object getParam(String key) {
    return this.params.get(key);
  }

  /**
   * Each field is put again on every call, so repeated calls overwrite rather than duplicate.
   * wht_type is read by resource name through AppConfigure.context, so the application must have
   * started. sid, ecode and userId are added only while logged in, and nothing here removes them
   * once added.
   */
  public final void fillCommonParams() {
    putString("imsi", AppConfig.getInstance().imsi);
    putString("client_name", AppConfig.getInstance().clientName);
    putString("client_version", AppConfig.getInstance().clientVersion);
    putString("client_source", "android");
    putString("api_version", "1.2.0");

    putString("screenW", AppConfig.getInstance().screenW);
    putString("screenY", AppConfig.getInstance().screenY);

    int typeId = ResourceUtils.getStringId(AppConfigure.context, "wht_type");
    String type = AppConfigure.context.getResources().getString(typeId);

    putString("wht_type", type);

    if (UserSession.isLoggedIn()) {
      putString("sid", UserSession.sid);
      putString("ecode", UserSession.ecode);
      putString("userId", UserSession.userId);
    }

   putString("imei", AppConfig.getInstance().imei);
   putString("imsi", AppConfig.getInstance().imsi);

    // the digest signs all other params, so it is recomputed last
    this.params.remove("digest");
    putString("digest", SignUtils.sign(this.params, "YOUR_SIGN_KEY"));
  }

  public final void setModule(String moduleName) {
    this.params.put("module", moduleName);
  }

  /**
   * The copy gets its own TreeMap, so params added to either request do not show in the other; the
   * values, such as File objects, are shared.
   */
  public Object clone() throws CloneNotSupportedException
  {
    BizRequest r = (BizRequest)super.clone();
    r.params = new TreeMap(this.params);
    return r;
  }

  public final void setAction(String action)
  {
    this.params.put("action", action);
  }

  public int describeContents() {
    return 0;
  }

  public String toString() {
    return this.params.toString(); } 
  /**
   * Only the parameter map goes into the Parcel.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(this.params);
  }
}
