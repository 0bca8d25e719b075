/*
 * Lists saved bookmarks newest first and offers a delete-all button. The bookmarks live in the
 * "PREFERENCES_BOOKMARK" preferences as two Gson-encoded string lists, "bookmarkUrl" and
 * "bookmarkTitle", which are parallel by index. onCreateView wires the views and starts
 * LoadSaveBookmark, which decodes both lists into bookmarkListUrl and bookmarkListTitle and hands
 * them, with the preferences, to a BookMarkAdapter. The delete handler works on the same lists and
 * on the sharedPreferences field that the load step sets.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter.BookMarkAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkList extends Fragment {

    public BookMarkAdapter bookmarkHistoryAdapter;
    /**
     * Keys for the title and the link in each listRowData row map.
     */
    public String TAG_LINK = "hlink", TAG_TITLE = "htitle";
    public ArrayList<HashMap<String, String>> listRowData;
    /**
     * Filled in reverse stored order by the load task. Both lists stay the same length and are
     * shared with the adapter.
     */
    public ArrayList<String> bookmarkListUrl;
    public ArrayList<String> bookmarkListTitle;
    private ImageView emptyImage;
    private TextView emptyText;
    public CardView deleteBookmarkList;
    public LinearLayout linLayoutEmptyList;
    /**
     * Null until LoadSaveBookmark's posted block runs.
     */
    public SharedPreferences sharedPreferences;
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bookmark_history_list_fragment, container, false);
        bookmarkListUrl = new ArrayList<>();
        bookmarkListTitle = new ArrayList<>();
        emptyImage = root.findViewById(R.id.book_history_emptyImg);
        emptyText = root.findViewById(R.id.book_history_emptyTxt);
        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No bookmarks found!");
        deleteBookmarkList = root.findViewById(R.id.deleteAllBookHistory);
        linLayoutEmptyList = root.findViewById(R.id.book_history_emptylist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = root.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);

        deleteBookmarkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty lists mean the load block has already run, so sharedPreferences is set
                // by the time the confirm handler uses it.
                if (bookmarkListUrl.size() != 0) {
                    new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                            .setTitle("Delete").setMessage("Do You Really Want To Clear All Bookmark?")
                            .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // clear() drops every key in the bookmark preferences file, not just
                            // the two lists, and commit() writes this synchronously before the
                            // in-memory lists are emptied.
                            sharedPreferences.edit().clear().commit();
                            bookmarkListUrl.clear();
                            bookmarkListTitle.clear();
                            Toast.makeText(getActivity(), "Browser Bookmark Clear!", Toast.LENGTH_LONG).show();
                            // A new adapter over the now-empty lists replaces the old one.
                            bookmarkHistoryAdapter = new BookMarkAdapter(getActivity(), bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                            mRecyclerView.setAdapter(bookmarkHistoryAdapter);
                            bookmarkHistoryAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton(android.R.string.no, null).show();
                } else {
                    Toast.makeText(getActivity(), "No Any One Bookmark!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Started after the views above are bound, because the load step writes to them.
        new BookmarkList.LoadSaveBookmark().execute();
        return root;
    }

    public class LoadSaveBookmark extends AsyncTask<String, String, String> {
        // Taken on the main thread at execute(), as the fragment may be detached by the time the
        // background step or its posted work runs.
        FragmentActivity activity;

        @Override
        public void onPreExecute() {
            activity = getActivity();
            super.onPreExecute();
        }

        /**
         * No work happens off the main thread here. Everything is posted back with runOnUiThread,
         * because it sets views and the adapter, which must be done on the main thread.
         */
        @Override
        public String doInBackground(String... strings) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharedPreferences = activity.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);
                    String jsonUrl = sharedPreferences.getString("bookmarkUrl", null);
                    String jsonTitle = sharedPreferences.getString("bookmarkTitle", null);
                    listRowData = new ArrayList<HashMap<String, String>>();

                    // Both keys must be present to show the list. When exactly one is present,
                    // neither branch runs and the views keep their layout state.
                    if (jsonUrl != null && jsonTitle != null) {
                        Gson gson = new Gson();
                        ArrayList<String> url = gson.fromJson(jsonUrl, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> title = gson.fromJson(jsonTitle, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        // Walks from the last stored index down, so the newest bookmark comes
                        // first. Example: urls ["a","b"] with titles ["A",""] give the row b with
                        // "Web Page Title", then the row a with "A". The title list must be at
                        // least as long as the URL list.
                        for (int j = url.size() - 1; j >= 0; j--) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (title.get(j).length() == 0) {
                                map.put(TAG_TITLE, "Web Page Title");
                                bookmarkListTitle.add("Web Page Title");
                            } else {
                                bookmarkListTitle.add(String.valueOf(title.get(j)));
                                map.put(TAG_TITLE, title.get(j));
                            }
                            bookmarkListUrl.add(String.valueOf(url.get(j)));
                            map.put(TAG_LINK, url.get(j));
                            listRowData.add(map);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteBookmarkList.setVisibility(View.VISIBLE);
                        linLayoutEmptyList.setVisibility(View.GONE);
                        // The adapter is handed these list objects and the preferences themselves.
                        bookmarkHistoryAdapter = new BookMarkAdapter(activity, bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                        mRecyclerView.setAdapter(bookmarkHistoryAdapter);
                        bookmarkHistoryAdapter.notifyDataSetChanged();
                    } else if (jsonUrl == null && jsonTitle == null) {
                        mRecyclerView.setVisibility(View.GONE);
                        deleteBookmarkList.setVisibility(View.GONE);
                        linLayoutEmptyList.setVisibility(View.VISIBLE);
                    }
                }
            });
            return null;
        }

        /**
         * Nothing is left to do here, since all display work was posted from the background step.
         */
        @Override
        public void onPostExecute(String result) {
        }
    }
}
