package com.ixtafen.service.core.info;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The media types an ad card's media can have (other image/video types are allowed too). */
@StringDef(value = {Mime.JPEG, Mime.PNG, Mime.MP4}, open = true)
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Mime {
    String JPEG = "image/jpeg";
    String PNG = "image/png";
    String MP4 = "video/mp4";
}
