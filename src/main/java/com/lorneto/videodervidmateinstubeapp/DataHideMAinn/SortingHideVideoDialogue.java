/*
 * Sorts a list of Model_Video in place, either by title file name or by the last-modified time of
 * the file at each path, then hands that same list to a SortingHideVideoCallBack. The chosen field
 * and order are saved as strings through LoginPreferenceManager under the keys held in SortingName
 * and SortingType. The constructor seeds those entries with "Name" and "Asending" when they are
 * missing. Sorting is the only entry point, and the four inner comparators are the orderings it
 * chooses between.
 */
package com.lorneto.videodervidmateinstubeapp.DataHideMAinn;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortingHideVideoDialogue {


    private Typeface typeface;
    Context activity;
     SortingHideVideoCallBack sortingHideVideoCallBack;
    /**
     * The constructor replaces this with the caller's own list, so sorting also reorders the
     * caller's list.
     */
    ArrayList<Model_Video> pathlist = new ArrayList<>();
    private static final String TAG = "SortingDialogue";
    /**
     * These hold key names, not values, for the saved sort field and order in
     * LoginPreferenceManager.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";

    public SortingHideVideoDialogue(Context activity, ArrayList<Model_Video> files, SortingHideVideoCallBack sortingCallBack) {
        this.activity = activity;
        pathlist = files;
        sortingHideVideoCallBack=sortingCallBack;
        InitializePreference();

    }


    /**
     * Accepts only "Name" or "Last modifyDate" paired with "Asending" or "Desending", compared
     * ignoring case; any other pair sorts and saves nothing. For example ("name", "DESENDING")
     * takes the second branch.
     */
    public void Sorting(String sortBy, String orderType) {

        // Exceptions from sorting, the callback or saving are swallowed with no log, so a failure
        // looks the same as no sort.
        try {

            if (sortBy.equalsIgnoreCase("Name") && orderType.equalsIgnoreCase("Asending")) {
                // An empty list skips the sort and the callback, but the choice is still saved
                // below.
                if (pathlist.size() > 0 && pathlist!= null) {
                    Collections.sort(pathlist, new NameComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortBy);
                LoginPreferenceManager.SaveStringData(activity, SortingType, orderType);

            }
            if (sortBy.equalsIgnoreCase("Name") && orderType.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist!= null) {
                    Collections.sort(pathlist, new NameReverseComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortBy);
                LoginPreferenceManager.SaveStringData(activity, SortingType, orderType);

            }

            if (sortBy.equalsIgnoreCase("Last modifyDate") && orderType.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist!= null) {
                    Collections.sort(pathlist, new ModifiedDateComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortBy);
                LoginPreferenceManager.SaveStringData(activity, SortingType, orderType);

            }
            if (sortBy.equalsIgnoreCase("Last modifyDate") && orderType.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist!= null) {
                    Collections.sort(pathlist, new ModifiedDateReverseComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortBy);
                LoginPreferenceManager.SaveStringData(activity, SortingType, orderType);

            }


        } catch (Exception e) {

        }


    }

    public void InitializePreference() {
        // Only fills missing entries, so a previously saved choice survives each new dialogue.
        if (LoginPreferenceManager.GetStringData(activity, SortingName) == null) {
            LoginPreferenceManager.SaveStringData(activity, SortingName, "Name");
        }
        if (LoginPreferenceManager.GetStringData(activity, SortingType) == null) {
            LoginPreferenceManager.SaveStringData(activity, SortingType, "Asending");
        }
    }


    class NameComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video p1, Model_Video p2) {
            // Compares only the last path segment of the title, ignoring case, so a title
            // "a/Zoo.mp4" sorts after "b/apple.mp4".
            return new File(p1.getStr_title()).getName().compareToIgnoreCase(new File(p2.getStr_title()).getName());
        }
    }

    class NameReverseComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video p1, Model_Video p2) {
            // Swaps the arguments to give Z to A order.
            return new File(p2.getStr_title()).getName().compareToIgnoreCase(new File(p1.getStr_title()).getName());
        }
    }

    class ModifiedDateReverseComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video f1, Model_Video f2) {
            // Logs both dates on every comparison, so sorting a large list writes many log lines.
            Log.e(TAG, "compare 1 L Desending: " + new Date(new File(f2.getStr_path()).lastModified()));
            Log.e(TAG, "compare 2 L Desending: " + new Date(new File(f1.getStr_path()).lastModified()));


            // File.lastModified returns 0 for a missing file, so missing files sort last here and
            // first in the ascending comparator.
            return new Date(new File(f2.getStr_path()).lastModified()).compareTo(new Date(new File(f1.getStr_path()).lastModified()));
        }
    }

    class ModifiedDateComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video f1, Model_Video f2) {
            return new Date(new File(f1.getStr_path()).lastModified()).compareTo(new Date(new File(f2.getStr_path()).lastModified()));

        }
    }

}
