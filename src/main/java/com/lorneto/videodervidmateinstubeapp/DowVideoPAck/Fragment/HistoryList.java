/*
 * Shows the browser history saved in the "PREFERENCES_HISTORY" SharedPreferences file as a list of
 * titles and links, with a button to clear it all. onCreateView wires up the views and the clear
 * button, then starts LoadSaveHistory, which reads the two JSON lists and fills historyListUrl and
 * historyListTitle. Those two lists, sharedPreferences and the adapter are shared state: the clear
 * handler empties the same lists the loader filled. The clear action only does anything once the
 * loader has filled the lists, because sharedPreferences is set there.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter.HistoryListAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryList extends Fragment{
	
	public RecyclerView mRecyclerView;
	public LinearLayout linLayoutEmptyList;
	public CardView deleteHistoryList;
	
	public HistoryListAdapter historyListAdapter;
	/**
	 * Keys for each row map in listRowData; the adapter itself is given the two parallel string
	 * lists, not these maps.
	 */
	public String TAG_TITLE = "htitle", TAG_LINK = "hlink";
	public ArrayList<String> historyListUrl;
	public ArrayList<String> historyListTitle;
	public ArrayList<HashMap<String, String>> listRowData;
	public SharedPreferences sharedPreferences;
	private TextView emptyText;
	private ImageView emptyImage;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookmark_history_list_fragment,
			container, false);

		emptyImage=view.findViewById(R.id.book_history_emptyImg);
		emptyText=view.findViewById(R.id.book_history_emptyTxt);
		emptyImage.setImageResource(R.drawable.box);
		emptyText.setText("No Any History");

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView = view
								.findViewById(R.id.book_history_recyclerview);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Lets the RecyclerView skip re-measuring itself when item contents change.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
							mLayoutManager.getOrientation()));
		deleteHistoryList=view.findViewById(R.id.deleteAllBookHistory);
		linLayoutEmptyList=view.findViewById(R.id.book_history_emptylist);
		// Created empty here and filled later by the loader, so the clear button's size check sees
		// 0 until loading finishes.
		historyListUrl=new ArrayList<>();
		historyListTitle=new ArrayList<>();


		deleteHistoryList.setOnClickListener(new View.OnClickListener() {
			@Override					public void onClick(View p1)
						{
						// An empty list means either nothing is stored or loading has not run yet;
						// either way no dialog is shown.
						if(historyListUrl.size()!=0) {
							new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme).setTitle("Delete")
								.setMessage("Do You Really Want To Clear All History?")
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton(android.R.string.yes,
									   new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Removes every key in the history file, both URLs and
										// titles, and commit() writes it synchronously before the
										// UI is rebuilt.
										sharedPreferences.edit().clear().commit();
										historyListUrl.clear();
										historyListTitle.clear();
										Toast.makeText(getActivity(), "Browser History Clear!", Toast.LENGTH_LONG).show();

										// A new adapter over the now-empty lists makes the
										// RecyclerView show no rows.
										historyListAdapter = new HistoryListAdapter(getActivity(),
																							 historyListUrl, historyListTitle, sharedPreferences);
										mRecyclerView.setAdapter(historyListAdapter);
										historyListAdapter.notifyDataSetChanged();

									}
								}).setNegativeButton(android.R.string.no, null).show();
						} else {
						Toast.makeText(getActivity(), "No Any One History!", Toast.LENGTH_LONG).show();
						}
						}
					});

			 new LoadSaveHistory().execute();
        return view;
    }
    
    //loads the browser history stored in SharedPreferences into the RecyclerView, newest first
	public class LoadSaveHistory extends AsyncTask<String, String, String> {
		// Taken on the main thread at execute(), as the fragment may be detached by the time the
		// background step or its posted work runs.
		FragmentActivity activity;

        @Override
        public void onPreExecute() {
			activity = getActivity();

            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

			// Every step is posted back to the main thread because it touches views and the lists
			// the adapter reads, so the background thread only hands the work over.
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sharedPreferences = activity.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
						String jsonUrl=sharedPreferences.getString("historyUrl",null);
						String jsonTitle=sharedPreferences.getString("historyTitle",null);
						listRowData = new ArrayList<>();

						// Both keys must be present. If only one of them is stored, neither branch
						// runs and the views keep their layout visibility.
						if(jsonUrl != null && jsonTitle !=null) {
							Gson gson = new Gson();

							ArrayList<String> listUrl = gson.fromJson(jsonUrl,new TypeToken<ArrayList<String>>() {}.getType());
							ArrayList<String> listTitle = gson.fromJson(jsonTitle,new TypeToken<ArrayList<String>>() {}.getType());

							// Walks backwards so the newest saved entry comes first. For example,
							// stored URLs [a, b, c] become historyListUrl [c, b, a]. This assumes
							// the title list has at least as many entries as the URL list.
							for (int i = listUrl.size() - 1; i >= 0; i--) {

								HashMap<String, String> hashmap = new HashMap<String, String>();
								// An empty stored title, such as "", is shown as "Web Page Title"
								// so the row is never blank.
								if (listTitle.get(i).length() == 0) {
									hashmap.put(TAG_TITLE, "Web Page Title");
									historyListTitle.add("Web Page Title");
								} else {
									historyListTitle.add(String.valueOf(listTitle.get(i)));
									hashmap.put(TAG_TITLE, listTitle.get(i));
								}
								historyListUrl.add(String.valueOf(listUrl.get(i)));
								hashmap.put(TAG_LINK, listUrl.get(i));
								listRowData.add(hashmap);

							}
							// Swaps the empty-state panel for the list and the clear button.
							linLayoutEmptyList.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							deleteHistoryList.setVisibility(View.VISIBLE);
							Log.d("HHHHH===>","===List==="+historyListUrl.size());

							// The adapter gets the same list objects and preferences, so its view
							// of the data matches what the clear handler later empties.
							historyListAdapter =new HistoryListAdapter(activity,
																					historyListUrl,
																					historyListTitle,
																					sharedPreferences);
							mRecyclerView.setAdapter(historyListAdapter);

						} else if(jsonUrl == null && jsonTitle==null){
							linLayoutEmptyList.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
							deleteHistoryList.setVisibility(View.GONE);
						}
					}
			});
            // There is no result to pass on, since all work is done on the main thread above.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
		
		}
	}
}
