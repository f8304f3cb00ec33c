/*
 * Stand-in for the WeChat SDK's video share content. WeChat can't be had here and counts as not
 * installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

/** A video, shared as a link to its page. */
public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;
}
