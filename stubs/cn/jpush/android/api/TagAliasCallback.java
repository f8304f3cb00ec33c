/*
 * Stand-in for JPush's alias/tags callback: JPush is a push service that can't be had here (see
 * JPushInterface).
 */
package cn.jpush.android.api;

import java.util.Set;

/** Result of {@link JPushInterface#setAliasAndTags}; code 0 means the alias and tags are set. */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
