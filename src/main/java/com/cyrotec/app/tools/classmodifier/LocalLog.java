/*
 * Writes click and error records to the tagged log. A View argument becomes a ClickLogEntity
 * holding the current activity's class name, the view's class, id and on-screen bounds, the last
 * page name, the text of a non-password TextView and the current stag. That entity is serialized
 * with one shared Gson and logged under "click". A Throwable is logged with its stack trace under
 * "throwable", and any other object is ignored. Other classes in this document send their caught
 * exceptions here.
 */
package com.cyrotec.app.tools.classmodifier;

import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.StagManager;

@NBSInstrumented
public class LocalLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Gson gson;

    static {
        AppMethodBeat.i(27756);
        gson = new Gson();
        AppMethodBeat.o(27756);
    }

    /**
     * When the patch proxy reports isSupported, the patched code has handled the call and the body
     * is skipped.
     */
    public static void log(Object object){
        AppMethodBeat.i(27755);
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 2516, new Class[]{Object.class},
                void.class).isSupported) {
            AppMethodBeat.o(27755);
            return;
        }
        if(object instanceof View){
            ClickLogEntity entity = new ClickLogEntity();
            View view = (View)object;

            try {
                if(BaseYMTApp.getApp().getCurrentActivity()!=null) {
                    String page = BaseYMTApp.getApp().getCurrentActivity().getClass().getName();
                    String view_tag = view.getClass().getSimpleName();

                    entity.c_Page = page;
                    entity.c_View = view_tag;
                }
            } catch (Throwable e) {
                // The recursion stays one level deep, because a Throwable takes the other branch,
                // which only writes its stack trace.
                log(e);
                e.printStackTrace();
            }

            long id = view.getId();
            entity.vId = id;

            Rect rect = new Rect();
            // rect receives the view's visible area in screen coordinates. For a view from (0,100)
            // to (200,300), toShortString gives "[0,100][200,300]".
            view.getGlobalVisibleRect(rect);
            entity.rect = rect.toShortString();

            entity.c_lastPage = BaseYMTApp.getApp().getLastPageName();

            // password fields are kept out of the log
            if ((view instanceof TextView)
                    && !(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod)){
                String content = ((TextView) view).getText().toString();
                entity.content = content;
            }

            if(!TextUtils.isEmpty(StagManager.getCurrentAllStag2())){
                entity.sTag=StagManager.getCurrentAllStag2();
            }

            Gson gson = LocalLog.gson;
            // The static field holds a non-null Gson, so the instanceof test is true and
            // serialization goes through NBSGsonInstrumentation.toJson.
            Log.i("click", !(gson instanceof Gson) ? gson.toJson(entity) : NBSGsonInstrumentation.toJson(gson, entity));
        }else if(object instanceof Throwable){
            Log.w("throwable", android.util.Log.getStackTraceString((Throwable) object));
        }
        AppMethodBeat.o(27755);
    }
}
