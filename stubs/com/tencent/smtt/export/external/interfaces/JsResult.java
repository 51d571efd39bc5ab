// Stand-in for Tencent X5's JsResult: answers a page's alert/confirm dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
