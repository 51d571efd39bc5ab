/*
 * Builds an Intent for a page id; implementations signal failure with the nested checked
 * NullReturnException, which carries either a cause or a message.
 */
package com.cyrotec.app.router.ymtinternal.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IJumpCommand {
    class NullReturnException extends Exception {
        public NullReturnException(Throwable cause) {
            super(cause);
        }

        public NullReturnException(String message) {
            super(message);
        }
    }

    Intent buildIntent(Context mContext, String page_id) throws NullReturnException;
}
