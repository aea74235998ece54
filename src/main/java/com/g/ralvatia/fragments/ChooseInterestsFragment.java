/*
 * An onboarding step that shows the available interests as selectable tags in a flow layout.
 * loadInterests fills the tags from SettingsController and keeps selectedInterests in step with
 * the select and unselect callbacks. The tick button runs submitSelection, which saves the
 * selection locally, sends the ids to the server and moves on without waiting. Both tick and skip
 * go to the next page of RegistrationMainActivity when stored hubs exist; otherwise they launch
 * the next activity and finish this one. The skip button is shown only while the scroll view
 * reports that the bottom has been reached.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.InterestsSubmitController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.InteractiveScrollView;
import com.g.ralvatia.custom_views.flowlayout.FlowLayout;
import com.g.ralvatia.custom_views.flowlayout.TagAdapter;
import com.g.ralvatia.custom_views.flowlayout.TagFlowLayout;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;

public class ChooseInterestsFragment extends IntroFragment implements View.OnClickListener {

    public RelativeLayout rootLayout;
    public ArrayList<Interest> availableInterests;
    /**
     * Reset to an empty list on each loadInterests, so selections do not carry over between loads.
     */
    public ArrayList<Interest> selectedInterests;
    public InteractiveScrollView scrollView;
    public TagFlowLayout flowLayout;
    public ActionImageView tickButton;
    public TextView skipButton;
    public Context attachedContext;
    public boolean skipBackground;

    public static ChooseInterestsFragment getInstance(boolean skipBackground) {
        ChooseInterestsFragment fragment = new ChooseInterestsFragment();
        Bundle args = new Bundle();
        args.putBoolean("doNotApplyBackground", skipBackground);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadInterests() {
        availableInterests = SettingsController.getAvailableInterests(attachedContext);
        selectedInterests = new ArrayList<>();
        if (availableInterests != null && availableInterests.size() > 0) {
            // Each tag shows only the interest name; its position in availableInterests is what
            // the select callbacks use to find the interest.
            TagAdapter<Interest> tagAdapter = new TagAdapter<Interest>(availableInterests) {
                @Override
                public View getView(FlowLayout parent, int position, Interest interest) {
                    return ToolsAndFunctions.getInterestTextView(attachedContext, interest.getName());
                }


            };
            flowLayout.setAdapter(tagAdapter);
            flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(int position) {
                    String id = availableInterests.get(position).getId();
                    String name = availableInterests.get(position).getName();

                    //Add to selectedList
                    if (ChooseInterestsFragment.this.selectedInterests == null) {
                        ChooseInterestsFragment.this.selectedInterests = new ArrayList<>();
                    }

                    // Stores a new Interest built from id and name rather than the object from
                    // availableInterests.
                    ChooseInterestsFragment.this.selectedInterests.add(new Interest(id, name));
                }

                @Override
                public void unSelected(int position) {
                    String id = availableInterests.get(position).getId();
                    String name = availableInterests.get(position).getName();
                    // A new instance is built here, so the remove call below depends on
                    // Interest.equals to match the one added in onSelected.
                    Interest interest = new Interest(id, name);

                    //Remove from List
                    if (ChooseInterestsFragment.this.selectedInterests != null && ChooseInterestsFragment.this.selectedInterests.size() > 0) {
                        ChooseInterestsFragment.this.selectedInterests.remove(interest);
                    }
                }
            });


        }
    }



    public final void submitSelection() {

        // With no selection, nothing is saved or sent, but hasSelectedInterests still records the
        // step as done.
        if( selectedInterests!=null&&selectedInterests.size()>0){
            SettingsController.setSelectedInterests(attachedContext,selectedInterests);
            // Collects the ids in selection order; for example, three selected interests give an
            // array of three ids.
            String[] interestIds = new String[selectedInterests.size()];
            for(int i = 0;i<selectedInterests.size();i++){
                interestIds[i]=selectedInterests.get(i).getId();
            }
            submitInterests(attachedContext, interestIds);
        } else {
            SettingsController.hasSelectedInterests(attachedContext);
        }
        //Go to choose communities or Enter Main Activity

        if(SettingsController.getHubs(attachedContext)!=null&&SettingsController.getHubs(attachedContext).size()>0 ){
            ((RegistrationMainActivity) getActivity()).getIntroMain().nextPressed();
        }else {
            //Start Verification
            SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
            getActivity().finish();
        }
    }

    public final void applyBackground() {
        if (!skipBackground) {
            rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getInstance(attachedContext).getChooseInterestsBackgroundColors()));
        }
    }

    /**
     * Interests are marked as chosen only when the submit call succeeds; the flow moves on without
     * waiting for it.
     */
    public final void submitInterests(Context context, String[] interests) {


        // When onError fires, hasSelectedInterests is not called, although the selection was
        // already saved locally in submitSelection.
        InterestsSubmitController.getInstance().submitUserInterests(context, interests, new InterestsSubmitController.InterestsSubmitListener() {
            @Override
            public void onSuccess() {
                SettingsController.hasSelectedInterests(context);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTick:
                submitSelection();
                break;
            // Skip neither saves nor marks interests as chosen. Like submitSelection, when there
            // are no hubs it finishes the activity.
            case R.id.tv_skip: {
                if (SettingsController.getHubs(attachedContext) != null && SettingsController.getHubs(attachedContext).size() > 0) {
                    ((RegistrationMainActivity) getActivity()).getIntroMain().nextPressed();
                } else {
                    SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
                    getActivity().finish();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, skipBackground stays false and the background is applied.
        if (getArguments() != null)
            skipBackground = getArguments().getBoolean("doNotApplyBackground", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_choose_interests, container, false);

        rootLayout = rootView.findViewById(R.id.root);

        applyBackground();

        scrollView = rootView.findViewById(R.id.chipScroll);

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        flowLayout = rootView.findViewById(R.id.flowLayout);


        tickButton = rootView.findViewById(R.id.btnTick);
        tickButton.setOnClickListener(this);

        skipButton = rootView.findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);

        // The skip button is shown when the bottom is reached and hidden when it is not.
        scrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                skipButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottomNotReached() {
                skipButton.setVisibility(View.GONE);

            }
        });

        // Must run after flowLayout is looked up, because loadInterests sets the adapter and
        // listener on it.
        loadInterests();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
