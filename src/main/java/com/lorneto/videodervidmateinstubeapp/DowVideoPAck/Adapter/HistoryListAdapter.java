/*
 * Shows browsing history as RecyclerView rows, taking each title and URL from two parallel lists
 * that must stay aligned by index. A row tap, or the popup's search item, stores the URL in the
 * "saveurlcheck" preferences. It then either finishes the activity or opens SearchActivityDataaa,
 * depending on HomeBrowserAc.checkbookhistory. The delete item removes the entry from both lists
 * and clears the constructor's preferences. It then appends each remaining pair back through
 * saveHistory, which keeps history as two JSON arrays in PREFERENCES_HISTORY.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    /**
     * These are the URLs for each row, paired by index with historyListTitle. Delete removes from
     * this list in place, so the caller's list changes too.
     */
    public ArrayList<String> historyListUrl;
    public ArrayList<String> historyListTitle;
    public FragmentActivity activity;
    /**
     * Delete clears these preferences before re-saving. saveHistory opens PREFERENCES_HISTORY by
     * name and does not use this field.
     */
    public SharedPreferences sharedPreferences;

    public HistoryListAdapter(FragmentActivity activity, ArrayList<String> historyListUrl, ArrayList<String> historyListTitle, SharedPreferences sharedPreferences) {
        this.historyListUrl = historyListUrl;
        this.historyListTitle = historyListTitle;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // History rows share the bookmark_history_list_item layout with the bookmark list.
        // RecyclerView attaches the row, so attachToRoot is false.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d("AAABBB===>", "===TITLE===" + historyListTitle.get(position));
        Log.d("AAABBB===>", "===URL===" + historyListUrl.get(position));

        holder.textTitle.setText(historyListTitle.get(position));
        holder.textURL.setText(historyListUrl.get(position));

        // Tapping a row stores its URL as the one to open, then leaves this screen.
        holder.mainLayout.setOnClickListener(v -> {
            String url = historyListUrl.get(position);
            SharedPreferences pref = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("mybbbhhhcheck", true);
            editor.putString("myurlcheck", url);
            // The synchronous commit makes sure both values are stored before the activity
            // finishes or starts the next screen.
            editor.commit();
            // If the flag is false, the activity only finishes. If it is true,
            // SearchActivityDataaa starts before this activity finishes.
            if (!HomeBrowserAc.checkbookhistory) {
                activity.finish();
            } else if (HomeBrowserAc.checkbookhistory) {
                Intent i = new Intent(activity, SearchActivityDataaa.class);
                activity.startActivity(i);
                activity.finish();
            }

        });

        holder.linearLayoutMore.setOnClickListener(view -> {
            // The popup gets the MyPopupMenu style through a wrapped context, because PopupMenu
            // reads its theme from the context passed in.
            Context wrapperContext = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapperContext, view);
            popup.inflate(R.menu.popup_filter);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // This repeats the row-tap hand-off for the search menu item.
                        case R.id.popup_search:
                            String url = historyListUrl.get(position);
                            SharedPreferences pref = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE); // 0 - for private mode
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("mybbbhhhcheck", true);
                            editor.putString("myurlcheck", url);
                            editor.commit();
                            if (!HomeBrowserAc.checkbookhistory) {
                                activity.finish();
                            } else if (HomeBrowserAc.checkbookhistory) {
                                Intent i = new Intent(activity, SearchActivityDataaa.class);
                                activity.startActivity(i);
                                activity.finish();
                            }
                            return true;
                        case R.id.popup_delete:

                            Log.d("AAAAA>>>:::-->", "delete---Url-000-" + historyListUrl.get(position));
                            Log.d("AAAAA>>>:::-->", "delete---Title-000-" + historyListTitle.get(position));

                            // Removing the same index from both lists keeps each URL next to its
                            // title.
                            historyListUrl.remove(position);
                            historyListTitle.remove(position);
                            sharedPreferences.edit().clear().apply();

                            // re-save the remaining entries from last to first
                            for (int y = historyListTitle.size() - 1; y >= 0; y--) {
                                // Each pair is appended, so entries are written in reverse list
                                // order: with [A, B, C] left, they go in as C, B, A. Unlike the
                                // bookmark version, saveHistory keeps duplicate URLs.
                                saveHistory(activity, historyListUrl.get(y), historyListTitle.get(y));
                            }
                            // The whole list is refreshed because every later row's position has
                            // dropped by one.
                            notifyDataSetChanged();
                            return true;


                        // Any other menu item is reported as not handled.
                        default:
                            return false;
                    }
                }
            });

            popup.show();
        });

    }

    /**
     * Appends one URL and title to the two JSON arrays in PREFERENCES_HISTORY, with no duplicate
     * check, so visiting the same URL twice adds two entries. If either key is missing, both
     * arrays are replaced by single-entry lists holding this pair.
     */
    public void saveHistory(FragmentActivity ac, String url, String title) {
        SharedPreferences prefs = ac.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE); // 0 - for private mode
        String savedUrlKey = prefs.getString("historyUrl", null);
        String savedTitleKey = prefs.getString("historyTitle", null);
        if (savedUrlKey != null && savedTitleKey != null) {
            Log.d("kkkk--->", "---000---");

            Gson gson = new Gson();
            ArrayList<String> savedUrl = gson.fromJson(savedUrlKey, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> savedTitle = gson.fromJson(savedTitleKey, new TypeToken<ArrayList<String>>() {
            }.getType());

            savedUrl.add(url);
            savedTitle.add(title);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("historyUrl", new Gson().toJson(savedUrl));
            editor.putString("historyTitle", new Gson().toJson(savedTitle));
            // apply updates the in-memory preferences right away, so repeated calls in the delete
            // loop each see the previous append.
            editor.apply();

        } else {

            Log.d("kkkk--->", "---111---");

            ArrayList<String> listUrl = new ArrayList<>();
            ArrayList<String> listTitle = new ArrayList<>();

            listUrl.add(url);
            listTitle.add(title);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("historyUrl", new Gson().toJson(listUrl));
            editor.putString("historyTitle", new Gson().toJson(listTitle));
            editor.apply();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the URL list. Binding reads the title list at the same index, so a
        // shorter title list throws.
        return historyListUrl.size();
    }

    /**
     * Finds the row's child views once, so each bind only sets text and click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public TextView textTitle, textURL;
        public ImageView imageIcon;
        public LinearLayout linearLayoutMore;

        ViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.bookmark_history_item_Layout);
            textTitle = itemView.findViewById(R.id.bookmark_history_item_title);
            textURL = itemView.findViewById(R.id.bookmark_history_item_url);
            imageIcon = itemView.findViewById(R.id.bookmark_history_item_img);
            linearLayoutMore = itemView.findViewById(R.id.linearLayout_more);

        }
    }
}
