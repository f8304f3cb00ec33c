/*
 * Stand-in for the WeChat SDK's shared message. WeChat can't be had here and counts as not
 * installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

/** A message to share: a title, a description, a thumbnail and one media object. */
public class WXMediaMessage {

    /** The content of a message, e.g. a {@link WXVideoObject}. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    /** Compressed thumbnail picture. */
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
