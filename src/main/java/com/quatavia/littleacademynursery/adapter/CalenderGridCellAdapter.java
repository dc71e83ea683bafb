package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month grid for a seven-column GridView, weeks starting on Sunday. The cells before the first of
 * the month are blank, then come the day numbers. Marked days get a coloured background: the
 * absent days of the attendance screen, or the upcoming and past event days of the events screen
 * in two different colours. Day strings may be zero padded ("05") or not ("5").
 */
public class CalenderGridCellAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int textViewResourceId;
    /**
     * Cell texts: empty strings for the leading blanks, then "1" to the last day of the month.
     */
    private List<String> mCells = new ArrayList<>();
    /**
     * Absent days on the attendance screen, upcoming event days on the events screen.
     */
    private Set<Integer> mMarkedDays;
    /**
     * Past event days; empty on the attendance screen.
     */
    private Set<Integer> mPastDays;
    private boolean isEventCalendar;

    /**
     * Attendance calendar.
     *
     * @param textViewResourceId id of the cell view in calendar_day_gridcell
     * @param month              month from 1 (January) to 12
     * @param absentDays         days of the month to mark as absent
     */
    public CalenderGridCellAdapter(Context context, int textViewResourceId, int month, int year, List<String> absentDays) {
        this(context, textViewResourceId, month, year, absentDays, new ArrayList<String>(), false);
    }

    /**
     * Events calendar.
     *
     * @param textViewResourceId id of the cell view in calendar_day_gridcell
     * @param month              month from 1 (January) to 12
     * @param upcomingDays       days of the month with upcoming events
     * @param pastDays           days of the month with past events
     * @param isEventCalendar    true for the events screen colours
     */
    public CalenderGridCellAdapter(Context context, int textViewResourceId, int month, int year,
                                   List<String> upcomingDays, List<String> pastDays, boolean isEventCalendar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.textViewResourceId = textViewResourceId;
        this.isEventCalendar = isEventCalendar;
        this.mMarkedDays = toDaySet(upcomingDays);
        this.mPastDays = toDaySet(pastDays);
        createMonth(month, year);
    }

    private void createMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < leadingBlanks; i++) {
            mCells.add("");
        }
        for (int day = 1; day <= daysInMonth; day++) {
            mCells.add(String.valueOf(day));
        }
    }

    private static Set<Integer> toDaySet(List<String> days) {
        Set<Integer> set = new HashSet<>();
        for (String day : days) {
            set.add(Integer.parseInt(day));
        }
        return set;
    }

    @Override
    public int getCount() {
        return mCells.size();
    }

    @Override
    public Object getItem(int position) {
        return mCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
            // The layout's own text colours, given back to unmarked days when a cell is reused.
            row.setTag(((TextView) row.findViewById(textViewResourceId)).getTextColors());
        }
        TextView cell = row.findViewById(textViewResourceId);
        String text = mCells.get(position);
        cell.setText(text);

        int background = R.color.transparent;
        boolean marked = false;
        if (text.length() > 0) {
            int day = Integer.parseInt(text);
            if (mMarkedDays.contains(day)) {
                background = isEventCalendar ? R.color.skyBlue : R.color.colorAccent;
                marked = true;
            } else if (mPastDays.contains(day)) {
                background = R.color.colorPrimaryDark;
                marked = true;
            }
        }
        cell.setBackgroundColor(context.getResources().getColor(background));
        if (marked) {
            cell.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cell.setTextColor((ColorStateList) row.getTag());
        }
        return row;
    }
}
