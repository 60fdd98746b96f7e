/*
 * Formats a duration in seconds into a clock string from one of two string-resource templates,
 * reusing one static builder, formatter and argument array on every call.
 */
package app.log;

import android.content.Context;

import com.vivo.base.player.R;

import java.util.Formatter;
import java.util.Locale;

import kotlin.reflect.AppUtils;

public final class DurationFormatter {
    public static final Object[] formatArgs = new Object[5];
    public static final StringBuilder builder = new StringBuilder();
    public static final Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * 将秒数转成格式化后的时间，如：02:21
     */
    public static String formatDuration(Context context, long duration) {
        // Durations of an hour or more pick the long template. The five arguments let either
        // template choose hours, total or wrapped minutes, and total or wrapped seconds.
        int template = (duration >= 3600L) ? R.string.duration_format_long : R.string.duration_format_short;
        String durationFormat = context.getString(template);
        builder.setLength(0);
        Object[] timeArgs = formatArgs;
        timeArgs[0] = duration / 3600;
        timeArgs[1] = duration / 60;
        timeArgs[2] = (duration / 60) % 60;
        timeArgs[3] = duration;
        timeArgs[4] = duration % 60;
        String result = formatter.format(durationFormat, timeArgs).toString();
        String[] timeArray = result.split(":");

        if (timeArray.length == 2) {
            String minutesText = timeArray[0];
            int num = -1;
            // 判空
            if (!AppUtils.isEmpty(minutesText)) {
                try {
                    num = Integer.parseInt(minutesText);
                } catch (NumberFormatException e) {
                    PlayerLog.error("StringUtil", "getIntByString exception = " + e);
                }
            }

            // A single-digit first field such as 2:21 gets a leading zero, giving 02:21. An
            // unparsable first field leaves num at -1 and is also padded.
            if (num < 10) {
                result = 0 + result;
            }
        }
        return result;
    }

}
