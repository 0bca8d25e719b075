package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Multi-selection shared by the list adapters: a long press toggles a row, a tap toggles it while
 * a selection is active and opens it otherwise. Every change is reported to the owner, whose
 * bottom bar follows the selected count.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SparseBooleanArray selectedIds = new SparseBooleanArray();

    /** The owner's BottomMenuHandler. */
    protected abstract void onSelectionChanged();

    /** A tap on a row while nothing is selected. */
    protected abstract void onOpen(int position);

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /** Selected positions, each mapped to true. */
    public SparseBooleanArray getSelectedIds() {
        return selectedIds;
    }

    public void selectView(int position, boolean value) {
        if (value) {
            selectedIds.put(position, true);
        } else {
            selectedIds.delete(position);
        }
        notifyItemChanged(position);
        onSelectionChanged();
    }

    public void toggleSelection(int position) {
        selectView(position, !selectedIds.get(position));
    }

    /** Starts a new empty selection, so a caller still looping over the old one is not cut short. */
    public void removeSelection() {
        selectedIds = new SparseBooleanArray();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    protected void bindSelection(View row, View selectionMark, int position) {
        selectionMark.setVisibility(selectedIds.get(position) ? View.VISIBLE : View.GONE);
        row.setOnLongClickListener(v -> {
            toggleSelection(position);
            return true;
        });
        row.setOnClickListener(v -> {
            if (getSelectedCount() > 0) {
                toggleSelection(position);
            } else {
                onOpen(position);
            }
        });
    }
}
