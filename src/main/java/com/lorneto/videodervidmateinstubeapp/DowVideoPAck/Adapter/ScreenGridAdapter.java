/*
 * Fills a grid of fixed shortcut cells, each pairing an icon chosen by position with the title at
 * that index of the given list. getCount follows the list size, and getView gives icons to
 * positions 0 to 7, reusing a recycled cell when the grid offers one.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;

public class ScreenGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the titles by grid position: index i labels the cell that getView draws with the i-th
     * icon.
     */
    private final ArrayList<String> txtTitle;

    public ScreenGridAdapter(Context context, ArrayList<String> maintxtTitle){
        mContext = context;
        txtTitle = maintxtTitle;
    }

    @Override
    public int getCount() {
        return txtTitle.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed, so every position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A cell is inflated only when no recycled view is offered. Otherwise the old cell is
        // rewritten in place.
        if(convertView==null){
            grid = new View(mContext);
            grid = inflater.inflate(R.layout.grid_screen_item,null);
        }else{
            grid = convertView;
        }

        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid.findViewById(R.id.grid_image);

        // Positions 0 to 7 each set both the icon and the text, so a recycled cell never keeps the
        // previous position's content. At position 8 or beyond, the cell would be left unchanged.
        if(position==0) {
            imageView.setImageResource(R.drawable.pint1);
            textView.setText(txtTitle.get(0));
        }

        if(position==1) {
            imageView.setImageResource(R.drawable.tw1);
            textView.setText(txtTitle.get(1));
        }

        if(position==2) {
            imageView.setImageResource(R.drawable.insta1);
            textView.setText(txtTitle.get(2));
        }

        if(position==3) {
            imageView.setImageResource(R.drawable.quran1);
            textView.setText(txtTitle.get(3));
        }

        if(position==4) {
            imageView.setImageResource(R.drawable.sett1);
            textView.setText(txtTitle.get(4));
        }

        if(position==5) {
            imageView.setImageResource(R.drawable.down1);
            textView.setText(txtTitle.get(5));
        }
        if(position==6) {
            imageView.setImageResource(R.drawable.book1);
            textView.setText(txtTitle.get(6));
        }
        if(position==7) {
            imageView.setImageResource(R.drawable.history1);
            textView.setText(txtTitle.get(7));
        }


        return grid;
    }
}
