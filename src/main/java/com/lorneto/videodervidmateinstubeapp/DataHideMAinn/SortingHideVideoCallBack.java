/*
 * One-method callback that receives a video list after it has been sorted.
 */
package com.lorneto.videodervidmateinstubeapp.DataHideMAinn;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;

import java.util.ArrayList;

public interface SortingHideVideoCallBack {
     void Sorting(ArrayList<Model_Video> pathlist);
}
