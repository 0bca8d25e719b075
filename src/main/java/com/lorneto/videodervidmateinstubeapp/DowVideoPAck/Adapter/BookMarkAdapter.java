/*
 * Shows saved bookmarks as RecyclerView rows, taking each title and URL from two parallel lists
 * that must stay aligned by index. Tapping a row, or picking the search item in its popup menu,
 * stores that row's URL in the "saveurlcheck" preferences. It then either closes the activity or
 * opens SearchActivityDataaa, depending on the static HomeBrowserAc.checkbookhistory flag. Picking
 * delete removes the entry from both lists and clears the preferences given to the constructor. It
 * then writes each remaining pair back through saveBookmark, which keeps bookmarks as two JSON
 * arrays in the PREFERENCES_BOOKMARK store.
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

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {

    /**
     * These are the URLs shown in each row, and index i pairs with bookmarkListTitle at the same
     * index. Delete changes this list in place, so the caller's list changes too.
     */
    public ArrayList<String> bookmarkListUrl;
    public ArrayList<String> bookmarkListTitle;
    public FragmentActivity activity;
    /**
     * Delete clears these preferences before re-saving the remaining entries. saveBookmark opens
     * PREFERENCES_BOOKMARK by name and does not use this field.
     */
    public SharedPreferences sharedPreferences;

    public BookMarkAdapter(FragmentActivity activity, ArrayList<String> bookmarkListUrl, ArrayList<String> bookmarkListTitle, SharedPreferences sharedPreferences) {
        this.bookmarkListUrl = bookmarkListUrl;
        this.bookmarkListTitle = bookmarkListTitle;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same bookmark_history_list_item layout. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d("AAABBB===>", "===TITLE===" + bookmarkListTitle.get(position));
        Log.d("AAABBB===>", "===URL===" + bookmarkListUrl.get(position));

        holder.textTitle.setText(bookmarkListTitle.get(position));
        holder.textURL.setText(bookmarkListUrl.get(position));

        // A row tap passes the URL to the next screen through preferences and then leaves this
        // screen.
        holder.mainLayout.setOnClickListener(v -> {
            String url = bookmarkListUrl.get(position);
            SharedPreferences pref = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("mybbbhhhcheck", true);
            editor.putString("myurlcheck", url);
            // commit writes synchronously, so the flag and the URL are stored before finish() or
            // startActivity() runs.
            editor.commit();
            // When checkbookhistory is false, the activity only finishes. When it is true, the
            // activity opens SearchActivityDataaa first and then finishes.
            if (!HomeBrowserAc.checkbookhistory) {
                activity.finish();
            } else if (HomeBrowserAc.checkbookhistory) {
                Intent i = new Intent(activity, SearchActivityDataaa.class);
                activity.startActivity(i);
                activity.finish();
            }

        });

        holder.linearLayoutMore.setOnClickListener(view -> {
            // PopupMenu takes its style from the context it is given, so the MyPopupMenu theme is
            // applied by wrapping the activity.
            Context wrapperContext = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapperContext, view);
            popup.inflate(R.menu.popup_filter);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // The search item does the same hand-off as a row tap.
                        case R.id.popup_search:
                            String url = bookmarkListUrl.get(position);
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

                            Log.d("AAAAA>>>:::-->", "delete---Url-000-" + bookmarkListUrl.get(position));
                            Log.d("AAAAA>>>:::-->", "delete---Title-000-" + bookmarkListTitle.get(position));

                            // Both lists drop the same index so that URLs and titles stay paired.
                            bookmarkListUrl.remove(position);
                            bookmarkListTitle.remove(position);
                            sharedPreferences.edit().clear().apply();

                            // re-save the remaining entries from last to first
                            for (int y = bookmarkListTitle.size() - 1; y >= 0; y--) {
                                // saveBookmark appends, so entries are written in reverse list
                                // order. With [A, B, C] left, it appends C, then B, then A. A URL
                                // already stored is skipped, so a URL that appears twice in the
                                // list is written only once.
                                saveBookmark(activity, bookmarkListUrl.get(y), bookmarkListTitle.get(y));
                            }
                            // Every row after the removed one moves up by one, so the whole list
                            // is redrawn.
                            notifyDataSetChanged();
                            return true;


                        // Returning false leaves any other menu item unhandled.
                        default:
                            return false;
                    }
                }
            });

            popup.show();
        });

    }

    /**
     * Reads the URL and title JSON arrays from PREFERENCES_BOOKMARK, appends the pair unless its
     * URL is already there, and writes both arrays back. If either key is missing, it starts both
     * arrays with only this pair and overwrites whatever the other key held.
     */
    public void saveBookmark(FragmentActivity ac, String url, String title) {
        SharedPreferences prefs = ac.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE); // 0 - for private mode
        String savedUrlKey = prefs.getString("bookmarkUrl", null);
        String savedTitleKey = prefs.getString("bookmarkTitle", null);
        if (savedUrlKey != null && savedTitleKey != null) {
            Log.d("kkkk--->", "---000---");

            Gson gson = new Gson();
            ArrayList<String> savedUrl = gson.fromJson(savedUrlKey, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> savedTitle = gson.fromJson(savedTitleKey, new TypeToken<ArrayList<String>>() {
            }.getType());

            // The duplicate check looks only at URLs. A known URL with a new title is ignored, not
            // updated.
            if (!savedUrl.contains(url)) {
                savedUrl.add(url);
                savedTitle.add(title);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("bookmarkUrl", new Gson().toJson(savedUrl));
                editor.putString("bookmarkTitle", new Gson().toJson(savedTitle));
                // apply writes to disk in the background but updates the in-memory preferences at
                // once. So the next call in the delete loop already reads this entry.
                editor.apply();
            }
        } else {

            Log.d("kkkk--->", "---111---");

            ArrayList<String> listUrl = new ArrayList<>();
            ArrayList<String> listTitle = new ArrayList<>();

            listUrl.add(url);
            listTitle.add(title);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("bookmarkUrl", new Gson().toJson(listUrl));
            editor.putString("bookmarkTitle", new Gson().toJson(listTitle));
            editor.apply();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the URL list. The title list must be at least as long, or
        // binding a row throws.
        return bookmarkListUrl.size();
    }

    /**
     * Finds the row's views once per inflated layout, so binding only sets text and listeners.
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
