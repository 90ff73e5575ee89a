/*
 * Choice with an optional text content that is added to the JSON under "content". The content is
 * written to the parcel after the base checked flag, and the parcel constructor reads it back in
 * the same order.
 */
package com.ixtafen.questionnaire.choice;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentChoice extends Choice {
  public String content;

  public ContentChoice() {}

  public ContentChoice(Parcel parcel) {
    super(parcel);
    // Read after super so the order matches writeToParcel; null content round-trips as null.
    content = readString(parcel);
  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = super.toJson();
      json.put("content", content);
      return json;
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  public final String getContent() {
    return content;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    writeString(parcel, content);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
