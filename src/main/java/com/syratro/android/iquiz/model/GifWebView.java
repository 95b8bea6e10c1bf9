package com.syratro.android.iquiz.model;

import android.content.Context;
import android.webkit.WebView;

/**
* WebView which display Gif image.
* 
* 
*/
public class GifWebView extends WebView
{
  /**
   * Constructor.
   * 
   * @param context
   * @param path
   *          Gif image path.
   */
  public GifWebView(Context context, String path) {
    // Loads the given path at once; it must be a URL that WebView accepts.
    super(context);
    loadUrl(path);
  }

} // end class
