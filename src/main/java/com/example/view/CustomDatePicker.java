/*
 * Date and time picker dialog with five NumberPicker wheels: year, month, day, hour and minute.
 * beginTime and endTime are parsed with the given pattern, and the year wheel spans only their
 * years. On 确定 the wheel values are combined into a Calendar, the day is cut to the chosen month's
 * length, and the result is clamped to [begin, end]. The result is formatted with the same pattern
 * and passed to the handler before the dialog closes.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with wheels for year, month, day and (when shown) hour and minute. 确定 gives the choice,
 * kept between begin and end, to the ResultHandler in the given format.
 */
public class CustomDatePicker extends Dialog {
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Calendar field for each wheel, by index. show() uses it to fill the wheels; onClick reads
     * the wheels by the same index.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private NumberPicker[] pickers = new NumberPicker[5];
    private SimpleDateFormat format;

    public CustomDatePicker(Context context, String title, final ResultHandler handler, String beginTime, String endTime, String pattern) {
        super(context);
        setTitle(title);
        // format must be set before the parse calls below, since parse() uses it.
        format = new SimpleDateFormat(pattern, Locale.CHINA);
        final Calendar begin = parse(beginTime);
        final Calendar end = parse(endTime);
        int[] min = {begin.get(Calendar.YEAR), 1, 1, 0, 0};
        // Day is fixed at 1..31 whatever the month; the click handler cuts it to the real length.
        int[] max = {end.get(Calendar.YEAR), 12, 31, 23, 59};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // The month wheel runs 1..12 but Calendar months start at 0, hence -1. Day 1 is
                // set first so getActualMaximum sees the chosen month; setting day 31 in February
                // directly would roll into March.
                c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1, pickers[3].getValue(), pickers[4].getValue());
                // Picking 31 with February of a non-leap year gives day 28; clear() above zeroes
                // the seconds and milliseconds.
                c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (c.before(begin)) {
                    // Out-of-range choices snap to begin or end exactly, including any seconds
                    // those times carry.
                    c = begin;
                } else if (c.after(end)) {
                    c = end;
                }
                handler.handle(format.format(c.getTime()));
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    /**
     * On text that does not match the pattern, the stack trace is printed and the current time is
     * used instead.
     */
    private Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }

    public void showSpecificTime(boolean show) {
        // Hidden wheels still hold values, and the click handler still reads them into the result.
        pickers[3].setVisibility(show ? View.VISIBLE : View.GONE);
        pickers[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    /** Opens the dialog with the wheels at the given time. */
    public void show(String time) {
        Calendar c = parse(time);
        for (int i = 0; i < pickers.length; i++) {
            // Month gets +1 to turn Calendar's 0..11 into the wheel's 1..12.
            pickers[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        show();
    }
}
