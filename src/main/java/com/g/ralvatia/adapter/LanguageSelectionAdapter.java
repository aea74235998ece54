/*
 * Shows one round icon per language code and draws a border around the item whose position matches
 * mSelectedItem, so at most one item is bordered. Each icon is a drawable looked up by a name
 * built from the code, so list entries must match drawable names. A tap records the new position,
 * rebinds every row so the border moves, and then reports the position through
 * OnLanguageItemClickListener.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.workerAsyncTasks.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageItemViewHolder>
{
    private OnLanguageItemClickListener listener;
    private View inflatedView;
    private final Context context;
    private ArrayList<String> languages;
    /**
     * Position of the bordered item, where -1 means none. It starts as the position passed to the
     * constructor.
     */
    private int mSelectedItem = -1;

    public void setListener(OnLanguageItemClickListener listener)
    {
        this.listener = listener;
    }

    class LanguageItemViewHolder extends RecyclerView.ViewHolder
    {
        CircleImageView ivLanguage;

        LanguageItemViewHolder(View itemView)
        {
            super(itemView);
            ivLanguage = itemView.findViewById(R.id.ivLanguage);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Taps do nothing, not even moving the border, until setListener has been
                    // called.
                    if (listener != null)
                    {
                        int posDuplicate = getAdapterPosition();

                        mSelectedItem = posDuplicate;
                        // A full refresh is used because both the old and the new selected rows
                        // must be rebound for the border to move.
                        notifyDataSetChanged();

                        // The listener is only told about valid positions.
                        if (posDuplicate != RecyclerView.NO_POSITION)
                        {
                            listener.onItemClick(v, posDuplicate);
                        }
                    }
                }
            });
        }
    }

    public LanguageSelectionAdapter(Context context, ArrayList<String> list, int position)
    {
        this.context = context;
        this.languages = list;
        this.mSelectedItem = position;

        final float scale = context.getResources().getDisplayMetrics().density;
        int mPeopleWidthHeight = (int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / scale);

        Utils.dpToPx(mPeopleWidthHeight, context);
    }

    @NonNull
    @Override
    public LanguageSelectionAdapter.LanguageItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false);
        return new LanguageSelectionAdapter.LanguageItemViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LanguageItemViewHolder myViewHolder, int position)
    {
        // A null entry leaves the holder's previous image and background as they were.
        if (position >= 0 && languages != null && languages.get(position) != null)
        {
            String langId = languages.get(position);
            // For a code of "en" the drawable name looked up is language_en.
            int resId = getDrawableId("language_" + langId);

            myViewHolder.ivLanguage.setImageResource(resId);

            // The border is set or cleared on every bind because a recycled holder may still carry
            // it.
            if (mSelectedItem == position)
            {
                myViewHolder.ivLanguage.setBackground(ContextCompat.getDrawable(context, R.drawable.language_border_circle));
            }
            else
            {
                myViewHolder.ivLanguage.setBackground(null);
            }
        }
    }

    /**
     * Gets an id of a drawable by its name.
     */
    private int getDrawableId(String drawableName)
    {
        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount()
    {
        // Calls size directly, so languages must not be null.
        return languages.size();
    }

    public interface OnLanguageItemClickListener
    {
        void onItemClick(View view, int position);
    }
}
