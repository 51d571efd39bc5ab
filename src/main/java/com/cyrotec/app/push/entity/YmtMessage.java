/*
 * Represents one chat message: an int id, a local long _id, the sender's customer id, dialog ids
 * and type, the content, type and status codes, whether the local user sent it, a time, a sequence
 * and a JSON meta string. getMetaObj parses meta into the YmtMessageMeta subclass chosen by
 * msg_type, and it parses again on every call with a fresh Gson. equals and hashCode use only the
 * int id, so messages with the same id match in sets and maps whatever their other fields hold.
 * The nested classes give the JSON shapes of meta. getMetaObj can return only the six that extend
 * YmtMessageMeta.
 */
package com.cyrotec.app.push.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Goes with the NBSGsonInstrumentation.fromJson calls that getMetaObj uses for parsing.
 */
@NBSInstrumented
public class YmtMessage {
    /**
     * These are the msg_type codes. getMetaObj has a parsing case for only 2, 3, 5, 6, 7 and 8.
     */
    public static final int MESSAGE_TYPE_TXT = 1; // 文本消息
    public static final int MESSAGE_TYPE_IMG = 2; // 图片消息
    public static final int MESSAGE_TYPE_VOICE = 3; // 语音消息
    public static final int MESSAGE_TYPE_FILE = 4; // 文件消息(保留)
    public static final int MESSAGE_TYPE_VIDEO = 5; // 视频消息(保留)
    public static final int MESSAGE_TYPE_PRODUCT = 6; // 产品消息
    public static final int MESSAGE_TYPE_LOCATION = 7; // 位置消息
    public static final int MESSAGE_TYPE_CARD = 8; // 通用卡片消息
    public static final int MESSAGE_TYPE_SELLER_ORDER = 9; // 销售订单信息
    public static final int MESSAGE_TYPE_BALANCE_MSG = 10; // 求购和供应余额消息
    public static final int MESSAGE_TYPE_VIDIO_CHAT = 11; // 视频聊天(保留)
    public static final int MESSAGE_TYPE_AUDIO_CHAT = 12; // 语音聊天(保留)
    public static final int MESSAGE_TYPE_VIP_HELP = 13; // 平台小助手建议(保留)
    public static final int MESSAGE_TYPE_ROLLBACK = 15; // 撤回消息
    /**
     * Send states 0 to 5 and read states 100 and 101 share the one status field. At any moment the
     * field holds either a send result or a read state, never both.
     */
    public static final int MESSAGE_STATUS_SENDING = 0; // 聊天信息发送中
    public static final int MESSAGE_STATUS_SUCC = 1; // 聊天信息成功发送到服务器
    public static final int MESSAGE_STATUS_DEL = 2; // 聊天信息删除或待删除状态
    public static final int MESSAGE_STATUS_FAIL = 3; // 聊天信息发送失败
    public static final int MESSAGE_STATUS_UNARRIVE = 4; // 聊天信息未到达对方
    public static final int MESSAGE_STATUS_ARRIVED = 5; // 聊天信息成功到达对方
    public static final int MESSAGE_STATUS_READED = 101; // 已读
    public static final int MESSAGE_STATUS_UNREAD = 100; // 未读
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * id is the only value equals and hashCode use. _id is a separate long read through
     * getNative_Msgid. Both start at 0.
     */
    private int id = 0;
    private long _id = 0;
    private long customer_id;
    private String dialog_id;
    private long dialog_native_id;
    private String content;
    private int dialog_type;
    private int msg_type;
    /**
     * setIs_mine stores 1 or 0, and isIs_mine treats only 1 as true.
     */
    private int is_mine;
    private long action_time;
    /**
     * Starts at MESSAGE_STATUS_UNREAD. The field also takes the send states 0 to 5.
     */
    private int status = MESSAGE_STATUS_UNREAD;  //发消息状态  => 0发送中1成功2已删除3失败
    private String sequence;   //消息发送的序列号,服务器根据这个区分对话
    private String meta; //消息扩展信息

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String message) {
        this.content = message;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public boolean isIs_mine() {
        return is_mine == 1;
    }

    public void setIs_mine(boolean is_mine) {
        if (is_mine) {
            this.is_mine = 1;
        } else {
            this.is_mine = 0;
        }
    }

    /**
     * Returns null when msg_type has no case below, for example 1 for text, or when meta is null
     * or empty, so callers must check the result for null. For example, msg_type 2 with meta
     * {"img_width":100} returns an ImgMsgMeta whose img_width is 100 while its other fields keep
     * their defaults. Each call parses afresh, so changes made to a returned object are never
     * written back into meta.
     */
    public YmtMessageMeta getMetaObj() {
        AppMethodBeat.i(70093);
        // A patch may supply the meta object. Its value is returned as is and the trace is closed
        // first.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2087, new Class[0],
                YmtMessageMeta.class);
        if (result.isSupported) {
            YmtMessageMeta patched = (YmtMessageMeta) result.result;
            AppMethodBeat.o(70093);
            return patched;
        }
        Gson gson = new Gson();
        // Codes with no case here, such as 1, 4, 9 and 10, skip the switch and reach the null
        // return.
        switch (msg_type) {
            case YmtMessage.MESSAGE_TYPE_IMG:
                // TextUtils.isEmpty is true for null as well as for "". Either one skips parsing,
                // and the break then leads to the null return.
                if (!TextUtils.isEmpty(meta)) {
                    ImgMsgMeta imgMeta = (ImgMsgMeta) NBSGsonInstrumentation.fromJson(gson, this.meta, ImgMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return imgMeta;
                }
                break;
            case YmtMessage.MESSAGE_TYPE_PRODUCT:
                if (!TextUtils.isEmpty(meta)) {
                    ProductMsgMeta productMeta = (ProductMsgMeta) NBSGsonInstrumentation.fromJson(gson, this.meta, ProductMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return productMeta;
                }
                break;
            case YmtMessage.MESSAGE_TYPE_VOICE:
                if (!TextUtils.isEmpty(meta)) {
                    VoiceMsgMeta voiceMeta = (VoiceMsgMeta) NBSGsonInstrumentation.fromJson(gson, this.meta, VoiceMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return voiceMeta;
                }
                break;
            case YmtMessage.MESSAGE_TYPE_LOCATION: //定位
                if (!TextUtils.isEmpty(meta)) {
                    LocationMsgMeta locationMeta = (LocationMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, LocationMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return locationMeta;
                }
                break;
            case YmtMessage.MESSAGE_TYPE_CARD: //卡片消息
                if (!TextUtils.isEmpty(meta)) {
                    // CARD meta becomes a CardMsgMeta, whose six fields match those of
                    // CardViewEntity.
                    YmtMessageMeta cardMeta = (YmtMessageMeta) NBSGsonInstrumentation.fromJson(gson, meta, CardMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return cardMeta;
                }
                break;
            case YmtMessage.MESSAGE_TYPE_VIDEO://短视频
                if (!TextUtils.isEmpty(meta)) {
                    // Code 5 parses into VideoMsgMeta.
                    YmtMessageMeta videoMeta = (YmtMessageMeta) NBSGsonInstrumentation.fromJson(gson, meta, VideoMsgMeta.class);
                    AppMethodBeat.o(70093);
                    return videoMeta;
                }
                break;
        }
        // Closes the trace on the fall-through path as well, so every return pairs with the
        // AppMethodBeat.i at the top.
        AppMethodBeat.o(70093);
        return null;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getMsgId() {
        return id;
    }

    /**
     * id drives equals and hashCode. Changing it while the message sits in a HashSet or serves as
     * a HashMap key leaves that entry under its old hash, where lookups no longer find it.
     */
    public void setMsgId(int msgId) {
        this.id = msgId;
    }

    public long getNative_Msgid() {
        return _id;
    }

    public void setNative_Msgid(long native_Id) {
        this._id = native_Id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public long getDialog_native_id() {
        return dialog_native_id;
    }

    public void setDialog_native_id(long dialog_native_id) {
        this.dialog_native_id = dialog_native_id;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Compares only the int id. Any object that is not a YmtMessage goes to Object.equals, which
     * is true only for the same instance and is therefore false here.
     */
    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(70094);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2088,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            boolean patched = (Boolean) result.result;
            AppMethodBeat.o(70094);
            return patched;
        }
        if (obj == null) {
            AppMethodBeat.o(70094);
            return false;
        }
        if (obj instanceof YmtMessage) {
            YmtMessage compareMessage = (YmtMessage) obj;
            // Two messages that both still hold the default id 0 compare equal, even when their
            // content differs.
            boolean same = (id == compareMessage.id);
            AppMethodBeat.o(70094);
            return same;
        } else {
            boolean same = super.equals(obj);
            AppMethodBeat.o(70094);
            return same;
        }
    }

    @Override
    public int hashCode() {
        // Returns id directly, matching equals. For example, a message with id 7 hashes to 7.
        return id;
    }

    /**
     * /***************************内部实体类****************************
     */
    public static class YmtMessageMeta {
    }

    /**
     * Meta for code 2 messages: the shown and original image URLs, the image width and height, and
     * the original size.
     */
    public static class ImgMsgMeta extends YmtMessageMeta {
        public String img_url; // 图片消息
        public String origin_img_url; //原图URL
        public int img_width; //图片尺寸
        public int img_height;
        public long origin_img_size; // 原图大小
    }

    /**
     * Meta for code 6. The price_unit and price_type codes are listed beside those fields, and
     * version is fixed at 1.
     */
    public static class ProductMsgMeta extends YmtMessageMeta{
        public long product_id;
        public long supply_id;
        public String product_name;
        public String product_spec;
        public String product_img;
        public int price_unit;// 1：元/千克  2：元/吨
        public int price_type;// 1：固定价 2：面议 3：价格区间
        public double price;
        public final int version = 1;
    }

    /**
     * Meta for code 3. duration is an int here, while VideoMsgMeta keeps its duration as a string.
     */
    public static class VoiceMsgMeta extends YmtMessageMeta{
        public String local_path;//本地路径
        public String voice_url;  // 语音消息
        public String timestamp;
        public int duration;// 語音時長
    }

    /**
     * Meta for code 7. lat and lon are doubles here, unlike the string lat and lng in
     * PushRegisterInfo.
     */
    public static class LocationMsgMeta extends YmtMessageMeta{
        public String address;
        public String detail;
        public double lat;
        public double lon;
    }

    /**
     * Meta for code 8, carrying the same six string fields as CardViewEntity.
     */
    public static class CardMsgMeta extends YmtMessageMeta{
        public String title;
        public String sub_title;
        public String img;
        public String content;
        public String url;
        public String tail;
    }

    /**
     * Does not extend YmtMessageMeta and has no case in getMetaObj, so that method never returns
     * it.
     */
    public static class OrderMsgMeta {
        public long order_id;
        public String product_name;
        public long amount;
        public int unit;
        public long order_cost;
        public String product_spec;
        private int version=1;
    }

    /**
     * Also outside YmtMessageMeta and never produced by getMetaObj. Every field, version and time
     * included, is a string.
     */
    public static class BalanceMsgMeta {
        public String title;
        public String desc;
        public String change;
        public String change_detail;
        public String target_url;
        public String btn_text;
        public String version;
        public String time;
    }

    /**
     * Meta for code 5 messages. duration is a string and the preview size is in ints.
     */
    public static class VideoMsgMeta extends YmtMessageMeta{
        public String preview_url_recorded; //录制时生成预览图，缓存本地
        public String preview_url_uploaded;//缩略图
        public String video_url; //视频URL
        public String duration;  //时间长度是mp4视频的
        public int preview_width; //预览图尺寸
        public int preview_height;
    }
}
