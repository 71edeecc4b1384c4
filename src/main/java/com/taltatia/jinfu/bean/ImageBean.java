/*
 * Plain slot state with no logic; which of url and bitmap is set tells a server picture from a new
 * one.
 */
package com.taltatia.jinfu.bean;

import android.graphics.Bitmap;

/**
 * One picture slot of the product edit grid: a picture already on the server has a url, a new
 * one a local bitmap.
 */
public class ImageBean {

    public String url;

    public Bitmap bitmap;

    public String imageName;

    /** Whether the picture at url is loaded; a url slot with false stays empty. */
    public boolean haveImage;
}
