/*
 * Stand-in for the WeChat SDK's web page share content. WeChat can't be had here and counts as not
 * installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

/** A link to a web page. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
