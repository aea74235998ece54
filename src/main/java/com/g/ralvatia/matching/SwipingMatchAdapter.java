/*
 * Fills swipe cards for UsersToSwipe items. Each card is inflated from the item_tourist_spot_card
 * layout, and its name, age and image views are looked up once and kept in a ViewHolder stored as
 * the view's tag. Glide then loads the item's picture URL into the image view.
 */
package com.g.ralvatia.matching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.g.ralvatia.R;

public class SwipingMatchAdapter extends ArrayAdapter<UsersToSwipe> {

    public SwipingMatchAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own card layout instead of using
        // ArrayAdapter's default single-text binding.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled card reuses the holder cached in its tag, so every view in it is overwritten
        // for the new item.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tourist_spot_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UsersToSwipe item = getItem(position);
        holder.nameView.setText(item.name);
        // The age goes into the view whose layout id is named for city; setText with an int
        // would be taken as a string resource id, so age must be text here.
        holder.ageView.setText(item.age);
        Glide.with(getContext()).load(item.url).into(holder.imageView);
        return convertView;
    }

    public static class ViewHolder {
        public ViewHolder(View v) {
            nameView = v.findViewById(R.id.item_tourist_spot_card_name);
            ageView = v.findViewById(R.id.item_tourist_spot_card_city);
            imageView = v.findViewById(R.id.item_tourist_spot_card_image);
        }

        public TextView nameView;
        public TextView ageView;
        public ImageView imageView;
    }
}
