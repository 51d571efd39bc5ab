/*
 * Describes one system tip in a chat: its position, type, message id, dialog, text, an optional
 * card, a meta string and a local int _id. The card is held as a parsed CardViewEntity, but its
 * getter and setter take and give JSON strings, converting through JsonHelper on every call. Those
 * two methods first ask PatchProxy whether a patch supplies the result, and they bracket their own
 * work with AppMethodBeat.i and AppMethodBeat.o so that every return path closes the trace it
 * opened.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.util.JsonHelper;

public class ChatSysTipsEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String position;
    private String type;
    private long message_id;

    private String dialog_id;
    private String content;
    /**
     * Kept as an object, so reading it back through getCard always re-serialises it rather than
     * returning the string that was passed to setCard.
     */
    private CardViewEntity card;

    private int _id;

    private String meta;
    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCard() {
        AppMethodBeat.i(70086);
        // When a patch handles the call, its value is returned instead of the JSON, and the trace
        // is closed before that early return.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2081, new Class[0],
                String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(70086);
            return patched;
        }
        String json = JsonHelper.toJson(card);
        AppMethodBeat.o(70086);
        return json;
    }

    public void setCard(String card) {
        AppMethodBeat.i(70087);
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 2082, new Class[]{String.class},
                void.class).isSupported) {
            AppMethodBeat.o(70087);
            return;
        }
        // Replaces any earlier card with a new object parsed from the string; fields are never
        // merged with the old card.
        this.card = JsonHelper.fromJson(card, CardViewEntity.class);
        AppMethodBeat.o(70087);
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
