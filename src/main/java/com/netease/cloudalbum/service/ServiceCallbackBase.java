/*
 * Base listener that turns calls made on any thread into calls on the thread that built the
 * instance. postCallback and postCallbackObject wrap an event id and its arguments in a Message,
 * and CallbackHandler hands it back to dispatchCallback or dispatchCallbackObject. These switch on
 * the id and call the matching onEventN overload. Each dispatched id has two overloads: an (int,
 * int, String) form reached through postCallback and a typed form reached through
 * postCallbackObject. All of them are empty here, so subclasses override only what they need.
 * Instances are equal by runtime class alone.
 */
package com.netease.cloudalbum.service;

import android.graphics.Bitmap;
import android.os.Handler;

import com.netease.cloudalbum.model.AlbumBrief;
import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.model.AlbumHolder;
import com.netease.cloudalbum.model.AlbumItemList;
import com.netease.cloudalbum.model.DefaultTagHolder;
import com.netease.cloudalbum.model.Favorite;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.model.ImageTagHolder;
import com.netease.cloudalbum.model.IndexHolder;
import com.netease.cloudalbum.model.LabelStat;
import com.netease.cloudalbum.model.MediaInfo;
import com.netease.cloudalbum.model.NamedTimeRange;
import com.netease.cloudalbum.model.NamedTimestamp;
import com.netease.cloudalbum.model.PagedResult;
import com.netease.cloudalbum.model.PhotoBundle;
import com.netease.cloudalbum.model.PhotoHolder;
import com.netease.cloudalbum.model.PhotoInfoHolder;
import com.netease.cloudalbum.model.PhotoInfoWrapper;
import com.netease.cloudalbum.model.PhotoMark;
import com.netease.cloudalbum.model.RectBounds;
import com.netease.cloudalbum.model.ScanOptions;
import com.netease.cloudalbum.model.ShareHolder;
import com.netease.cloudalbum.model.ThumbnailConfig;
import com.netease.cloudalbum.model.UploadStatus;
import com.netease.cloudalbum.model.UploadTask;

import java.util.List;

/**
 * The class is not abstract and needs no overrides, so a plain instance accepts every event and
 * ignores it.
 */
public class ServiceCallbackBase {
    /**
     * CallbackHandler switches on the literals 1 and 2, so these values must stay in step with it.
     */
    private static final int MSG_CALLBACK = 1;
    private static final int MSG_CALLBACK_OBJECT = 2;
    /**
     * CallbackHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread that constructs this object. Building one on a thread without a Looper throws
     * RuntimeException, and every onEventN runs on the bound thread.
     */
    Handler handler = new CallbackHandler(this);

    /**
     * Receives (id, arg1, arg2, arg3) from CallbackHandler, so id 10 calls onEvent10(arg1, arg2,
     * arg3). The default label comes first but still matches only unknown ids, which are dropped;
     * case order has no effect.
     */
    final void dispatchCallback(int callbackIdentifier, int arg1, int arg2, String arg3) {
        switch (callbackIdentifier) {
            default:
                break;
            case 10:
                onEvent10(arg1, arg2, arg3);
                break;
            case 71:
                onEvent71(arg1, arg2, arg3);
                break;
            case 65:
                onEvent65(arg1, arg2, arg3);
                break;
            case 82:
                onEvent82(arg1, arg2, arg3);
                break;
            case 83:
                onEvent83(arg1, arg2, arg3);
                break;
            case 81:
                onEvent81(arg1, arg2, arg3);
                break;
            case 80:
                onEvent80(arg1, arg2, arg3);
                break;
            case 49:
                onEvent49(arg1, arg2, arg3);
                break;
            case 48:
                onEvent48(arg1, arg2, arg3);
                break;
            case 50:
                onEvent50(arg1, arg2, arg3);
                break;
            case 128:
                onEvent128(arg1, arg2, arg3);
                break;
            case 130:
                onEvent130(arg1, arg2, arg3);
                break;
            case 113:
                onEvent113(arg1, arg2, arg3);
                break;
            case 112:
                onEvent112(arg1, arg2, arg3);
                break;
            case 117:
                onEvent117(arg1, arg2, arg3);
                break;
            case 116:
                onEvent116(arg1, arg2, arg3);
                break;
            case 101:
                // The this. prefix changes nothing; these calls still go to subclass overrides
                // like the others.
                this.onEvent101(arg1, arg2, arg3);
                break;
            case 100:
                this.onEvent100(arg1, arg2, arg3);
                break;
            case 98:
                this.onEvent98(arg1, arg2, arg3);
                break;
            case 97:
                this.onEvent97(arg1, arg2, arg3);
                break;
            case 115:
                this.onEvent115(arg1, arg2, arg3);
                break;
            case 32:
                onEvent32(arg1, arg2, arg3);
                break;
            case 33:
                onEvent33(arg1, arg2, arg3);
                break;
            case 64:
                onEvent64(arg1, arg2, arg3);
                break;
            case 15:
                onEvent15(arg1, arg2, arg3);
                break;
            case 21:
                onEvent21(arg1, arg2, arg3);
                break;
            case 16:
                onEvent16(arg1, arg2, arg3);
                break;
            case 20:
                onEvent20(arg1, arg2, arg3);
                break;
            case 66:
                onEvent66(arg1, arg2, arg3);
                break;
            case 68:
                onEvent68(arg1, arg2, arg3);
                break;
            case 69:
                onEvent69(arg1, arg2, arg3);
                break;
            case 26:
                onEvent26(arg1, arg2, arg3);
                break;
            case 9:
                onEvent9(arg1, arg2, arg3);
                break;
            case 24:
                onEvent24(arg1, arg2, arg3);
                break;
            case 17:
                onEvent17(arg1, arg2, arg3);
                break;
            case 4:
                onEvent4(arg1, arg2, arg3);
                break;
            case 3:
                onEvent3(arg1, arg2, arg3);
                break;
            case 12:
                onEvent12(arg1, arg2, arg3);
                break;
            // LoginResultListener overrides this three-argument form for id 1 as its login error
            // path.
            case 1:
                onEvent1(arg1, arg2, arg3);
                break;
            case 67:
                onEvent67(arg1, arg2, arg3);
                break;
            case 18:
                onEvent18(arg1, arg2, arg3);
                break;
            case 19:
                onEvent19(arg1, arg2, arg3);
                break;
            case 7:
                onEvent7(arg1, arg2, arg3);
                break;
            case 6:
                onEvent6(arg1, arg2, arg3);
                break;
            case 14:
                onEvent14(arg1, arg2, arg3);
                break;
            case 13:
                onEvent13(arg1, arg2, arg3);
                break;
            case 25:
                onEvent25(arg1, arg2, arg3);
                break;
            case 5:
                onEvent5(arg1, arg2, arg3);
                break;
            case 8:
                onEvent8(arg1, arg2, arg3);
                break;
            case 2:
                onEvent2(arg1, arg2, arg3);
                break;
            case 11:
                onEvent11(arg1, arg2, arg3);
                break;
            case 99:
                onEvent99(arg1, arg2, arg3);
                break;
            case 129:
                onEvent129(arg1, arg2, arg3);
        }

    }

    /**
     * Casts obj to the type of the chosen overload, so a mismatched object throws
     * ClassCastException on the handler thread. With no default label, unknown ids leave the
     * switch without any call.
     */
    void dispatchCallbackObject(int callbackIdentifier, int arg1, Object obj) {
        switch (callbackIdentifier) {
            case 10:
                // The cast decides at compile time which overload is called, so the cast type
                // fixes which override runs.
                onEvent10(arg1, (AlbumDetail) obj);
                break;
            case 71:
                // Raw List casts do not check element types; ids 71, 83, 116, 115, 68, 69, 26, 9
                // and 3 pass such lists, and a wrong element type shows up only where an override
                // casts an element.
                onEvent71(arg1, (List) obj);
                break;
            case 65:
                onEvent65(arg1, (PhotoBundle) obj);
                break;
            case 82:
                onEvent82(arg1, (String) obj);
                break;
            case 83:
                onEvent83(arg1, (List) obj);
                break;
            case 81:
                // The payload is unboxed from Long, so a null obj throws NullPointerException; id
                // 66 behaves the same way.
                onEvent81(arg1, ((Long) obj).longValue());
                break;
            case 80:
                // Ids 80, 33, 1, 7, 6, 14, 25, 5, 8, 2 and 11 ignore obj and pass only arg1.
                onEvent80(arg1);
                break;
            case 49:
                onEvent49(arg1, (ImageTagHolder) obj);
                break;
            case 48:
                onEvent48(arg1, (DefaultTagHolder) obj);
                break;
            case 50:
                onEvent50(arg1, (ShareHolder) obj);
                break;
            case 128:
                onEvent128(arg1, (ThumbnailConfig) obj);
                break;
            case 130:
                onEvent130(arg1, (IndexHolder) obj);
                break;
            case 113:
                onEvent113(arg1, (AlbumItemList) obj);
                break;
            case 112:
                onEvent112(arg1, (AlbumHolder) obj);
                break;
            case 117:
                onEvent117(arg1, (NamedTimestamp) obj);
                break;
            case 116:
                onEvent116(arg1, (List) obj);
                break;
            case 101:
                onEvent101(arg1, (PagedResult) obj);
                break;
            case 100:
                onEvent100(arg1, (PhotoMark) obj);
                break;
            case 98:
                onEvent98(arg1, (PhotoHolder) obj);
                break;
            case 97:
                onEvent97(arg1, (UploadStatus) obj);
                break;
            case 115:
                onEvent115(arg1, (List) obj);
                break;
            case 32:
                onEvent32(arg1, (UploadTask) obj);
                break;
            case 33:
                onEvent33(arg1);
                break;
            case 64:
                onEvent64(arg1, (PhotoInfoWrapper) obj);
                break;
            case 15:
                onEvent15(arg1, (LabelStat) obj);
                break;
            case 21:
                // The Bitmap is passed on as the posted reference; this class does nothing else
                // with it.
                onEvent21(arg1, (Bitmap) obj);
                break;
            case 16:
                onEvent16(arg1, (String) obj);
                break;
            case 20:
                onEvent20(arg1, (ScanOptions) obj);
                break;
            case 66:
                onEvent66(arg1, ((Long) obj).longValue());
                break;
            case 68:
                onEvent68(arg1, (List) obj);
                break;
            case 69:
                onEvent69(arg1, (List) obj);
                break;
            case 26:
                onEvent26(arg1, (List) obj);
                break;
            case 9:
                onEvent9(arg1, (List) obj);
                break;
            case 24:
                onEvent24(arg1, (String) obj);
                break;
            case 17:
                onEvent17(arg1, (String) obj);
                break;
            case 4:
                onEvent4(arg1, (AlbumBrief) obj);
                break;
            case 3:
                onEvent3(arg1, (List) obj);
                break;
            case 12:
                onEvent12(arg1, (ImageItem) obj);
                break;
            case 1:
                onEvent1(arg1);
                break;
            case 67:
                onEvent67(arg1, (PhotoInfoHolder) obj);
                break;
            case 18:
                onEvent18(arg1, (MediaInfo) obj);
                break;
            case 19:
                onEvent19(arg1, (Favorite) obj);
                break;
            case 7:
                onEvent7(arg1);
                break;
            case 6:
                onEvent6(arg1);
                break;
            case 14:
                onEvent14(arg1);
                break;
            case 13:
                onEvent13(arg1, (NamedTimeRange) obj);
                break;
            case 25:
                onEvent25(arg1);
                break;
            case 5:
                onEvent5(arg1);
                break;
            case 8:
                onEvent8(arg1);
                break;
            case 2:
                onEvent2(arg1);
                break;
            case 11:
                onEvent11(arg1);
                break;
            case 99:
                onEvent99(arg1, (PhotoMark) obj);
                break;
            case 129:
                onEvent129(arg1, (RectBounds) obj);
        }

    }

    /**
     * Three-argument forms take arg1 from Message.arg2, arg2 from slot 1 of the Object[] and arg3
     * from slot 0.
     */
    public void onEvent10(int arg1, int arg2, String arg3) {
    }

    /**
     * Typed forms take arg1 from Message.arg2 and the cast obj. Overriding one form leaves its
     * sibling empty.
     */
    public void onEvent10(int arg1, AlbumDetail arg2) {
    }

    public void onEvent71(int arg1, int arg2, String arg3) {
    }

    public void onEvent71(int arg1, List arg2) {
    }

    public void onEvent65(int arg1, PhotoBundle arg2) {
    }

    public void onEvent65(int arg1, int arg2, String arg3) {
    }

    public void onEvent82(int arg1, int arg2, String arg3) {
    }

    public void onEvent82(int arg1, String arg2) {
    }

    public void onEvent83(int arg1, int arg2, String arg3) {
    }

    public void onEvent83(int arg1, List arg2) {
    }

    /**
     * The long comes from unboxing a Long posted as obj.
     */
    public void onEvent81(int arg1, long arg2) {
    }

    public void onEvent81(int arg1, int arg2, String arg3) {
    }

    /**
     * The typed form for id 80 gets no payload; whatever was posted as obj is discarded.
     */
    public void onEvent80(int arg1) {
    }

    public void onEvent80(int arg1, int arg2, String arg3) {
    }

    public void onEvent49(int arg1, int arg2, String arg3) {
    }

    public void onEvent48(int arg1, int arg2, String arg3) {
    }

    public void onEvent48(int arg1, DefaultTagHolder arg2) {
    }

    public void onEvent50(int arg1, int arg2, String arg3) {
    }

    public void onEvent128(int arg1, ThumbnailConfig arg2) {
    }

    public void onEvent130(int arg1, IndexHolder arg2) {
    }

    public void onEvent130(int arg1, int arg2, String arg3) {
    }

    public void onEvent128(int arg1, int arg2, String arg3) {
    }

    public void onEvent116(int arg1, List arg2) {
    }

    public void onEvent116(int arg1, int arg2, String arg3) {
    }

    public void onEvent112(int arg1, AlbumHolder arg2) {
    }

    public void onEvent117(int arg1, int arg2, String arg3) {
    }

    public void onEvent117(int arg1, NamedTimestamp arg2) {
    }

    public void onEvent113(int arg1, AlbumItemList arg2) {
    }

    public void onEvent113(int arg1, int arg2, String arg3) {
    }

    public void onEvent112(int arg1, int arg2, String arg3) {
    }

    public void onEvent115(int arg1, List arg2) {
    }

    public void onEvent115(int arg1, int arg2, String arg3) {
    }

    public void onEvent101(int arg1, PagedResult arg2) {
    }

    public void onEvent101(int arg1, int arg2, String arg3) {
    }

    public void onEvent100(int arg1, PhotoMark arg2) {
    }

    public void onEvent100(int arg1, int arg2, String arg3) {
    }

    public void onEvent99(int arg1, int arg2, String arg3) {
    }

    public void onEvent99(int arg1, PhotoMark arg2) {
    }

    public void onEvent98(int arg1, PhotoHolder arg2) {
    }

    public void onEvent98(int arg1, int arg2, String arg3) {
    }

    public void onEvent97(int arg1, UploadStatus arg2) {
    }

    public void onEvent97(int arg1, int arg2, String arg3) {
    }

    public void onEvent32(int arg1, int arg2, String arg3) {
    }

    public void onEvent32(int arg1, UploadTask arg2) {
    }

    /**
     * Like the other single-int forms, it fires from postCallbackObject with any obj, null
     * included.
     */
    public void onEvent33(int arg1) {
    }

    public void onEvent33(int arg1, int arg2, String arg3) {
    }

    public void onEvent64(int arg1, PhotoInfoWrapper arg2) {
    }

    public void onEvent64(int arg1, int arg2, String arg3) {
    }

    public void onEvent49(int arg1, ImageTagHolder arg2) {
    }

    public void onEvent15(int arg1, int arg2, String arg3) {
    }

    public void onEvent15(int arg1, LabelStat arg2) {
    }

    public void onEvent21(int arg1, int arg2, String arg3) {
    }

    public void onEvent21(int arg1, Bitmap arg2) {
    }

    public void onEvent16(int arg1, int arg2, String arg3) {
    }

    public void onEvent16(int arg1, String arg2) {
    }

    public void onEvent20(int arg1, ScanOptions arg2) {
    }

    public void onEvent20(int arg1, int arg2, String arg3) {
    }

    /**
     * The long comes from unboxing a Long obj, as with id 81.
     */
    public void onEvent66(int arg1, long arg2) {
    }

    public void onEvent66(int arg1, int arg2, String arg3) {
    }

    /**
     * Parameter names such as list or str differ from argN in places; they have no effect on
     * dispatch.
     */
    public void onEvent68(int arg1, List list) {
    }

    public void onEvent68(int arg1, int arg2, String arg3) {
    }

    public void onEvent69(int arg1, List arg2) {
    }

    public void onEvent50(int arg1, ShareHolder arg2) {
    }

    public void onEvent69(int arg1, int arg2, String arg3) {
    }

    public void onEvent26(int arg1, int arg2, String str) {
    }

    public void onEvent26(int arg1, List list) {
    }

    public void onEvent9(int arg1, int arg2, String arg3) {
    }

    public void onEvent9(int arg1, List list) {
    }

    public void onEvent24(int arg1, int arg2, String arg3) {
    }

    public void onEvent24(int arg1, String arg2) {
    }

    public void onEvent17(int arg1, int arg2, String arg3) {
    }

    public void onEvent17(int arg1, String arg2) {
    }

    public void onEvent4(int arg1, int arg2, String arg3) {
    }

    public void onEvent4(int arg1, AlbumBrief arg2) {
    }

    public void onEvent3(int arg1, int arg2, String arg3) {
    }

    public void onEvent3(int arg1, List list) {
    }

    public void onEvent12(int arg1, int arg2, String arg3) {
    }

    public void onEvent12(int arg1, ImageItem arg2) {
    }

    /**
     * LoginResultListener overrides this typed form of id 1 as its success path.
     */
    public void onEvent1(int arg1) {
    }

    public void onEvent1(int arg1, int arg2, String arg3) {
    }

    public void onEvent67(int arg1, PhotoInfoHolder obj) {
    }

    public void onEvent67(int arg1, int arg2, String arg3) {
    }

    public void onEvent18(int arg1, MediaInfo obj) {
    }

    public void onEvent18(int arg1, int arg2, String arg3) {
    }

    public void onEvent19(int arg1, int arg2, String arg3) {
    }

    public void onEvent19(int arg1, Favorite favorite) {
    }

    public void onEvent7(int arg1) {
    }

    public void onEvent7(int arg1, int arg2, String arg3) {
    }

    public void onEvent6(int arg1) {
    }

    public void onEvent6(int arg1, int arg2, String arg3) {
    }

    public void onEvent14(int arg1, int arg2, String arg3) {
    }

    public void onEvent14(int arg1) {
    }

    public void onEvent13(int arg1, int arg2, String arg3) {
    }

    public void onEvent13(int arg1, NamedTimeRange namedTimeRange) {
    }

    public void onEvent25(int arg1) {
    }

    public void onEvent25(int arg1, int arg2, String arg3) {
    }

    public void onEvent5(int arg1) {
    }

    public void onEvent5(int arg1, int arg2, String arg3) {
    }

    public void onEvent8(int arg1) {
    }

    public void onEvent8(int arg1, int arg2, String arg3) {
    }

    public void onEvent2(int arg1) {
    }

    public void onEvent2(int arg1, int arg2, String arg3) {
    }

    public void onEvent11(int arg1) {
    }

    public void onEvent11(int arg1, int arg2, String arg3) {
    }

    /**
     * The last dispatched pair is id 129, whose typed form takes a RectBounds.
     */
    public void onEvent129(int arg1, RectBounds arg2) {
    }

    public void onEvent129(int arg1, int arg2, String arg3) {
    }


    /**
     * Packs the call as what=1, arg1=id, arg2=arg1 and obj={arg3, arg2}. For example,
     * postCallback(10, 5, 7, "x") becomes dispatchCallback(10, 5, 7, "x") and then onEvent10(5, 7,
     * "x"). The hook runs later from the handler's queue, not inside this call.
     */
    public void postCallback(int callbackIdentifier, int arg1, int arg2, String arg3) {
        // The array literal autoboxes arg2 to Integer, the type CallbackHandler casts slot 1 back
        // to.
        this.handler.obtainMessage(MSG_CALLBACK, callbackIdentifier, arg1, new Object[]{arg3, arg2}).sendToTarget();
    }

    /**
     * Queues what=2 with the id in arg1, arg1 in arg2 and obj unchanged. The cast happens only at
     * dispatch, so a wrong type fails on the handler thread, not here.
     */
    public void postCallbackObject(int callbackIdentifier, int arg1, Object obj) {
        this.handler.obtainMessage(MSG_CALLBACK_OBJECT, callbackIdentifier, arg1, obj).sendToTarget();
    }

    /**
     * Equality depends only on runtime class, so two instances of one subclass are equal whatever
     * their fields. A null argument throws NullPointerException from obj.getClass().
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (getClass().equals(obj.getClass())) {
            flag = true;
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // This matches equals: every instance of one subclass shares the class's hash, so they
        // fall into the same bucket in hash-based collections.
        return getClass().hashCode();
    }
}
