/*
 * Stand-in for the JPush SDK's JPushMessage (not served by any registry): the result of a tag,
 * alias or mobile-number operation handed to JPushMessageReceiver. The project only passes it on.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
