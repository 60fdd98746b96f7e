/*
 * Runnable that shows a short toast with the playback_failed string using the holder's application
 * context; the text is the same for every resultCode. Toast needs a thread with a Looper, so run
 * it on the main thread, for example by posting it there.
 */
package com.vivo.base.player.common.playlogic.common;

import android.content.Context;
import android.widget.Toast;

import com.vivo.base.player.R;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;

/**
 * 音乐播放失败统一提示类
 */
public final class PlaybackFailureNotifier implements Runnable {

    public final AppContextHolder contextHolder;

    /**
     * 播放失败的结果码
     */
    public final int resultCode;

    public PlaybackFailureNotifier(AppContextHolder contextHolder, int resultCode) {
        this.contextHolder = contextHolder;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        CommonResultCode.fromInt(resultCode);
        Context context = contextHolder.appContext;
        Toast.makeText(context, context.getResources().getString(R.string.playback_failed), Toast.LENGTH_SHORT).show();
    }
}
