/*
 * Feeds a grid of promoted apps in which each cell shows an app's name and a Glide-loaded icon.
 * Each cell also gets one of three backgrounds from a fixed six-row pattern, so cells next to each
 * other in a row or column never share a background. The list is kept by reference, so getCount
 * and getView always reflect the caller's list as it is at call time.
 */
package com.lanvolio.launcher.receiver;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lumiereduciel.windowlauncher.R;
import com.lanvolio.launcher.model.AppList;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Activity activity;

    ArrayList<AppList> appLists = new ArrayList<AppList>();
    boolean isExit;

    int rowno;
    int width;
    int total;
    int column;
    // Background pattern per row, repeating every six rows
    int[][] output = {{0, 1, 2}, {2, 0, 1}, {1, 2, 0}, {0, 1, 2}, {2, 0, 1}, {1, 2, 0}};

    public AppListAdapter(Activity a, ArrayList<AppList> lists, boolean isExit) {
        activity = a;
        appLists = lists;
        this.isExit = isExit;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A snapshot taken at construction; getCount reads the live list size instead.
        total = lists.size();
        // Must stay at most 3, because position % column indexes the three-entry rows of output
        // and a larger value would run past them.
        column = 3;
    }

    public int getCount() {
        return appLists.size();
    }

    /**
     * Returns the position itself rather than the AppList, so callers needing the data must read
     * appLists directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views so a recycled cell skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname, txtInstall;
        LinearLayout main_layout;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.imgIcon = convertView.findViewById(R.id.imglogo);
            holder.main_layout = convertView.findViewById(R.id.main_layout);
            holder.txtname = convertView.findViewById(R.id.txtname);
            holder.txtInstall = convertView.findViewById(R.id.txtInstall);
        } else {
            // A recycled view brings its holder along; background, name and icon are all set again
            // below for the new position, so nothing from the previous item stays visible.
            holder = (ViewHolder) convertView.getTag();
        }
        // Integer division gives the grid row, for example position 10 is row 3, column 10 % 3 =
        // 1, and output[3][1] = 1 picks xml3.
        rowno = (int) Math.floor(position / (column));
        // Rows past the sixth wrap around, so position 20 is row 6, which becomes row 0 and reuses
        // the first pattern.
        if (rowno > 5) {
            rowno = rowno % 6;
        }
        Log.e("row no", " " + (rowno % 6));


        if (output[rowno][position % column] == 0) {
            holder.main_layout.setBackgroundResource(R.drawable.xml2);
        } else if (output[rowno][position % column] == 1) {
            holder.main_layout.setBackgroundResource(R.drawable.xml3);
        } else {
            holder.main_layout.setBackgroundResource(R.drawable.xml4);
        }
        holder.txtname.setText(appLists.get(position).getAppName());

        // The launcher icon shows as a placeholder until the image at getAppImage() loads and is
        // center-cropped into the cell.
        Glide
                .with(activity)
                .load(appLists.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.imgIcon);
        System.gc();
        return convertView;
    }

}
