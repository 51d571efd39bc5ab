// Stand-in for JPush's CustomMessage: the pass-through message handed to JPushMessageReceiver.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
    public String title;
    public String messageId;
}
