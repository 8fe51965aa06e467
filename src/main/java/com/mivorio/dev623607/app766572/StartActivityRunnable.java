/*
 * Holds a Context and an Intent so that run() launches the Intent through startActivity. Both are
 * kept as strong references for as long as the runnable is kept.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Intent intent;
    private final Context context;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
