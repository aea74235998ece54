/*
 * Builds one ViewPager page per story, each showing the story owner's profile picture loaded with
 * Glide and drawn as a circle. The pager calls instantiateItem to inflate a page, add it to the
 * container and return the view itself as the page key, which isViewFromObject matches by identity
 * and destroyItem later removes. The last story's page is hidden and ignores taps. Tapping any
 * other picture pauses the ViewReactionsActivity and opens that story user's public profile.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.activity.ViewReactionsActivity;
import com.g.ralvatia.retrofit.model.hub.HubStory;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of profile pictures for a list of stories. Pages are removed from the container when the
 * pager destroys them.
 */
public class ReactionPagerAdapter extends PagerAdapter {

    // Declare Variables
    public Context context;
    public LayoutInflater inflater;
    public List<HubStory> stories = new ArrayList<>();
    /**
     * Overwritten on every instantiateItem call, so together with pageView it refers to the newest
     * page the pager created, which need not be the page on screen.
     */
    public ImageView profileImage;
    public View pageView;
    public  int currentPosition;

    /**
     * The context must be a ViewReactionsActivity, because the click handler casts it to one. The
     * list is kept by reference, so getCount follows later changes to it.
     */
    public ReactionPagerAdapter(final Context context, List<HubStory> stories) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public   void  setCurrentItemPosition(int position){
        setCurrent_position(position);
    }

    public int getCurrent_position() {
        return currentPosition;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View v = inflater.inflate(R.layout.fragments_reaction_profile, container,
                false);


        profileImage = v.findViewById(R.id.ivMyProfile);

        this.pageView = v;

        HubStory story = stories.get(position);

        // With three stories, positions 0 and 1 get a picture and position 2 is hidden with GONE.
        // stories.get has already thrown for any larger position, so this test matches only the
        // last index.
        if ((stories.size() - 1) <= position) {
            profileImage.setImageResource(R.drawable.intro_1_oval);
            pageView.setVisibility(View.GONE);
            profileImage.setVisibility(View.GONE);

        } else {
            // Captured in a final local so the Glide callbacks update this page's image even after
            // profileImage has moved on to a later page.
            final ImageView imageView = profileImage;
            // Loaded as a Bitmap so it can be wrapped in a circular RoundedBitmapDrawable. A
            // custom target draws nothing itself, so onLoadStarted and onLoadFailed set the
            // placeholder and error drawables by hand.
            Glide.with(context).asBitmap().load(story.getProfilePicUrl())
                    .placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imageView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                        }

                    });
            pageView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);


        }
        // Add the page view to the ViewPager
        container.addView(v);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the last-index test, so the hidden final page never opens a profile. The
                // story and position are the ones this page was built with.
                if ((stories.size() - 1) != position) {
                    ((ViewReactionsActivity) context).pauseStory();
                    Intent intent = new Intent(context, ViewPublicProfileActivity.class);
                    intent.putExtra("VIEW_USER_ID", story.getUserId());
                    intent.putExtra("user_post_id",story.getUserpostId());
                    context.startActivity(intent);
                }
            }
        });

        return v;
    }

    public  void setCurrent_position(int current_position) {
        this.currentPosition = current_position;


    }

    /**
     * The page view is removed from the container here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        container.removeView((View) object);
    }



}
