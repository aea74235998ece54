/*
 * Shows a row of color swatches in a RecyclerView and tracks one selected position, marking it
 * with an overlay view. A tap reports the swatch's color to the optional listener, stores its
 * position and rebinds every item so the marker moves. Colors come either from a caller's list or
 * from the built-in palette.
 */
package com.g.ralvatia.drawView.imageeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    public LayoutInflater inflater;
    public int selectedPosition = 0;
    public List<Integer> colors;
    public OnColorPickerClickListener listener;

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colors);
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the twelve-color default palette, in which position 9 is the white entry.
     */
    public ColorPickerAdapter(@NonNull Context context) {
        this(context, getDefaultColors(context));
        inflater = LayoutInflater.from(context);
        // By default 10th color is selected
        selectedPosition = 9;
    }

    /**
     * The list is kept as given, so later changes to it appear after the next rebind; with fewer
     * than ten colors, position 9 matches no item and no marker shows at first.
     */
    public ColorPickerAdapter(@NonNull Context context, @NonNull List<Integer> colors) {
        inflater = LayoutInflater.from(context);
        this.colors = colors;
        // By default 10th color is selected
        selectedPosition = 9;
    }

    /**
     * Resolves twelve color resources in a fixed order; a swatch's index in this list is its
     * adapter position, so reordering changes which color is selected by default.
     */
    public static List<Integer> getDefaultColors(Context context) {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(ContextCompat.getColor(context, R.color.blue_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.brown_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.green_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.orange_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.red_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.black));
        colorList.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.violet_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.white));
        colorList.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
        colorList.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
        return colorList;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors.get(position));
        // Only the item whose position equals selectedPosition shows the marker; all others get
        // GONE, which also clears a recycled view's old marker.
        holder.selectedMarker.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;
        public View selectedMarker;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_picker_view);
            selectedMarker = itemView.findViewById(R.id.color_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the color value, not the position, and is called
                    // before the selection changes.
                    if (listener != null)
                        listener.onColorPickerClickListener(colors.get(getAdapterPosition()));
                    selectedPosition = getAdapterPosition();
                    // A full rebind is needed because the previously selected item must also be
                    // redrawn to hide its marker.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
