/*
 * Shows a popup where a hub admin picks between a broadcast post and a poll. The broadcast choice
 * opens a CreateHubAdminPostFragment in the activity's createContainer and passes its callbacks
 * on: text to adminTextPostSubmitListener, and media to adminMediaUploadInterface without the
 * body. The poll choice shows CreatePollDialogFragment as a child dialog and passes its success on
 * to createPollInterface. Both routes show this fragment's blur view while open, and the child
 * popups hide it through bridged InterfaceShowBlurView objects. hubId and the listeners are
 * expected to be set before either button is clicked.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.retrofit.model.polls.CreatePollModel;
import com.github.mmin18.widget.RealtimeBlurView;

public class CreateHubAdminPostPollFragment extends IntroFragment {
    public static String TAG = "CreateHubAdminPostPollFragment";
    /**
     * Holds the most recently created instance. removePollFragment removes the fragment it is
     * called on, however that fragment was created.
     */
    private static CreateHubAdminPostPollFragment instance;
    public AdminMediaUploadInterface adminMediaUploadInterface;
    private RealtimeBlurView blurView;
    private InterfaceShowBlurView blurViewInterface;
    private String hubId;
    public CreatePollInterface createPollInterface;
    public AdminTextPostSubmitListener adminTextPostSubmitListener;
    /**
     * Replaced by a new fragment on each openCreatePost.
     */
    private CreateHubAdminPostFragment postFragment;

    public CreateHubAdminPostPollFragment() {
    }

    public static CreateHubAdminPostPollFragment newInstance() {
        // Stores the new fragment in the static field before returning it.
        return instance = new CreateHubAdminPostPollFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hub_admin_create_post_poll, container, false);

        ImageButton imgBroadcast = v.findViewById(R.id.imgBroadcast);
        ImageButton imgPoll = v.findViewById(R.id.imgPoll);
        ImageButton cancelButton = v.findViewById(R.id.ibCancel);

        blurView = v.findViewById(R.id.bvBroadcastScreen);

        final RelativeLayout popupLayout = v.findViewById(R.id.llPopup);

        imgBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreatePost();
            }
        });
        imgPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in the child manager, so the dialog belongs to this fragment; any earlier
                // dialog with the same tag is removed in the same transaction.
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("CreatePollDialogFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                // With the back-stack entry, pressing back pops the dialog.
                ft.addToBackStack("CreatePollDialogFragment");
                CreatePollDialogFragment createPollDialogFragment = new CreatePollDialogFragment();
                createPollDialogFragment.setHubId(hubId);
                createPollDialogFragment.setCreatePollSuccessInterface(new CreatePollDialogFragment.CreatePollSuccessInterface() {
                    @Override
                    public void notifyCreatePollSuccess(CreatePollModel createPollModel) {
                        createPollInterface.onCreatePollSuccess(createPollModel);
                    }
                });

                createPollDialogFragment.setInterfaceShowBlurView(new InterfaceShowBlurView() {
                    @Override
                    public void showBlurView() {
                        CreateHubAdminPostPollFragment.this.showBlurView();
                    }

                    @Override
                    public void hideBlurView() {
                        CreateHubAdminPostPollFragment.this.hideBlurView();
                    }
                });
                if (ft != null) {
                    // DialogFragment.show adds the dialog to the given transaction and commits it,
                    // and the blur is shown once that is done.
                    createPollDialogFragment.show(ft, "CreatePollDialogFragment");
                    showBlurView();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        return v;
    }

    /**
     * The fragment is removed through the manager that holds it, and state loss is allowed so the
     * removal also works after the state has been saved.
     */
    private void removePollFragment() {
        // The manager that holds this fragment, which lets the removal work whether an activity or
        // a parent fragment added it.
        FragmentManager manager = getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    private void closePopup() {
        if (blurViewInterface != null) {
            blurViewInterface.hideBlurView();
        }
        removePollFragment();
    }

    private void openCreatePost() {
        // The activity's manager, not the child manager, so the post popup goes into the
        // activity's createContainer beside this fragment; the fragment must still be attached
        // here.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        postFragment = new CreateHubAdminPostFragment();
        postFragment.setHubId(hubId);
        postFragment.setHubAdminTextSubmitInterface(new CreateHubAdminPostFragment.HubAdminTextSubmitInterface() {
            @Override
            public void hubAdminTextSubmitted(String text, String userPostId) {
                // A successful text post also dismisses this chooser; the userPostId is not passed
                // on.
                adminTextPostSubmitListener.adminTextPostSubmitted(text);
                hideBlurView();
                removePollFragment();
            }

            // Left empty, so when the post popup closes only the blur bridge below acts here.
            @Override
            public void removeCreateHubAdminPost() {

            }
        });
        postFragment.setHubAdminMediaUploadInterface(new CreateHubAdminPostFragment.HubAdminMediaUploadInterface() {
            @Override
            public void notifyIncomingImage(String localImagePath, String temporaryUserPostId, String body) {
                // The body is dropped, since this fragment's media interface has no parameter for
                // it.
                adminMediaUploadInterface.notifyIncomingImage(localImagePath, temporaryUserPostId);
            }

            @Override
            public void notifyIncomingVideo(String videoLocalPath, String localImagePath, String temporaryUserPostId, String body) {
                adminMediaUploadInterface.notifyIncomingVideo(videoLocalPath, localImagePath, temporaryUserPostId);
            }
        });

        postFragment.setInterfaceShowBlurView(new InterfaceShowBlurView() {
            @Override
            public void showBlurView() {
                CreateHubAdminPostPollFragment.this.showBlurView();
            }

            @Override
            public void hideBlurView() {
                CreateHubAdminPostPollFragment.this.hideBlurView();
            }
        });

        // A fragment built just above is not yet added, so the add branch is the one taken.
        if (postFragment.isAdded()) {
            transaction.show(postFragment);

        } else {
            transaction.add(R.id.createContainer, postFragment, "CreateHubAdminPostFragment");
        }
        // Pressing back pops the post popup from the activity's back stack.
        transaction.addToBackStack("CreateHubAdminPostFragment");
        transaction.commitAllowingStateLoss();
        showBlurView();
    }

    /**
     * blurView is assigned in onCreateView, so this and hideBlurView need the view to exist.
     */
    public void showBlurView() {
        blurView.setVisibility(View.VISIBLE);
    }

    public void hideBlurView() {
        blurView.setVisibility(View.GONE);
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setCreatePollInterface(CreatePollInterface createPollInterface) {
        this.createPollInterface = createPollInterface;
    }

    public void setAdminTextPostSubmitListener(AdminTextPostSubmitListener adminTextPostSubmitListener) {
        this.adminTextPostSubmitListener = adminTextPostSubmitListener;
    }

    public void setAdminMediaUploadInterface(AdminMediaUploadInterface mediaUploadInterface) {
        this.adminMediaUploadInterface = mediaUploadInterface;
    }

    public void setInterfaceShowBlurView(InterfaceShowBlurView blurViewInterface) {
        this.blurViewInterface = blurViewInterface;
    }

    public interface AdminTextPostSubmitListener {
        void adminTextPostSubmitted(String text);
    }

    public interface AdminMediaUploadInterface {
        void notifyIncomingImage(String localImagePath, String temporaryUserPostId);

        void notifyIncomingVideo(String videoLocalPath, String localImagePath, String temporaryUserPostId);
    }

    public interface CreatePollInterface {
        void onCreatePollSuccess(CreatePollModel createPollModel);
    }

}
