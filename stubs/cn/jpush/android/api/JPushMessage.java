// Stand-in for JPush's JPushMessage: the alias/tag operation result handed to JPushMessageReceiver.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Unlike JPush's JPushMessage, this stub carries no error code.
 */
public class JPushMessage {
    private final String alias;
    private final Set<String> tags;
    private final int sequence;

    public JPushMessage(String alias, Set<String> tags, int sequence) {
        this.alias = alias;
        this.tags = tags;
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getSequence() {
        return sequence;
    }
}
