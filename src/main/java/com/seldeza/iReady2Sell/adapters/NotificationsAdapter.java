/*
 * Binds notification records to list rows, showing each record's details, its date and how long
 * ago it was sent. getView reuses a recycled row or inflates the layout id passed to the
 * constructor, then fills the three text views only for records not flagged deleted. The age is
 * the current moment minus the scheduled send time parsed with dateFormat, which Utils then
 * formats. getCount and getItem read the data field, and setNotificationList swaps that field
 * without calling notifyDataSetChanged.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationsAdapter extends ArrayAdapter<NotificationResponseModel> {

    /**
     * Starts as the same list handed to the superclass, but setNotificationList replaces only this
     * field, so the superclass's own storage can fall out of step with what is shown.
     */
    private ArrayList<NotificationResponseModel> data;
    private int viewResourceId;
    
    Context context;

    private ViewGroup listView;
    /**
     * Scheduled send times must follow this pattern. A string in any other layout makes parse
     * throw, and that row then shows an age near zero.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CallBack callBack;

    public NotificationsAdapter(Context context, int textViewResourceId,
            ArrayList<NotificationResponseModel> objects, ListView listView) {
        super(context, textViewResourceId, objects);
        this.viewResourceId = textViewResourceId;
        this.data = objects;
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public NotificationResponseModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so an id names a slot rather than a particular record
        // once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            // Get a new instance of the row layout view
            Activity activity = (Activity) getContext();
            // The cast above throws ClassCastException unless the adapter's context is an
            // Activity. Inflating with a null parent drops the root layout's layout params.
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(viewResourceId, null);

        }
        final NotificationResponseModel object = data.get(position);

        // Deleted records skip binding entirely, so a recycled row keeps whatever text an earlier
        // record left in it.
        if (!object.isDeleted()) {
            TextView text = (TextView) rowView.findViewById(R.id.text);
            text.setText(object.getDetails());

            TextView date = (TextView) rowView.findViewById(R.id.date);

            date.setText(object.getDate());

            TextView time = (TextView) rowView.findViewById(R.id.time);

            String timeAgo = "";
            
            Calendar sentTime = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            try {
                try {
                    // If parsing fails, `sentTime` keeps the current time, so the elapsed time
                    // comes out near zero.
                    sentTime.setTime(dateFormat.parse(object.getScheduledSentTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Utils utils = new Utils();
                // The difference is in milliseconds: a send time 90 seconds ago passes 90000, and
                // a send time in the future passes a negative value.
                timeAgo = utils.millisToLongDHMS(today.getTimeInMillis() - sentTime.getTimeInMillis());
            } catch (NumberFormatException e) {

            }

            // If a NumberFormatException escaped the calculation, timeAgo is still empty and the
            // row reads " ago".
            time.setText(timeAgo + " ago");
            Utils.overrideFonts(rowView);
        }
        return rowView;
    }

    public void setNotificationList(ArrayList<NotificationResponseModel> objects) {
        data = objects;
    }

    public void setListener(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setListView(ViewGroup listView) {
        this.listView = listView;
    }

    public ViewGroup getListView() {
        return listView;
    }
}
