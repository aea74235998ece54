/*
 * Shows a modal dialog where the user enters a poll question and a list of options, then asks
 * PollController to create the poll in the hub set through setHubId. onCreateDialog inflates the
 * layout, hands the options container to a PollOptionsPresenterImpl (which reads it back through
 * getContainer) and wires the buttons. Submit stays hidden until the question has non-blank text.
 * On submit, the options come from the presenter into selectedOptions, the inputs are locked, and
 * createPoll runs only when the device is online and hubId is set. On success the poll goes to the
 * registered listener and the dialog closes; on failure a snackbar appears and submit is shown
 * again.
 */
package com.g.ralvatia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.retrofit.model.polls.CreatePollModel;
import com.g.ralvatia.utils.Methods;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.PollOptionEditText.PollOptionsListView;
import com.g.ralvatia.utils.PollOptionEditText.PollOptionsPresenter;
import com.g.ralvatia.utils.PollOptionEditText.PollOptionsPresenterImpl;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class CreatePollDialogFragment extends DialogFragment implements PollOptionsListView {

    public static final int ADD_NEW_ITEM = 1;
    public static final int REMOVE_LAST_ITEM = 2;
    public static final int GOT_FOCUS = 3;
    public static final int REMOVE_ITEM = 4;
    public static String TAG = CreatePollDialogFragment.class.getSimpleName();
    public MaterialEditText pollQuestionInput;
    public LinearLayout optionsContainer;
    public PollOptionsPresenter optionsPresenter;
    /**
     * Replaced by the presenter's list on each submit click. createPoll sends whatever this holds
     * at that moment, so it is filled before the request starts.
     */
    public ArrayList<String> selectedOptions;
    /**
     * Optional. Every close path checks it for null before hiding the blur.
     */
    public InterfaceShowBlurView blurView;
    public ImageView submitButton;
    public ImageView cancelButton;
    /**
     * If this is still null, the submit handler treats it the same as being offline.
     */
    public String hubId;
    public Bundle arguments;
    public CreatePollSuccessInterface successListener;

    public CreatePollDialogFragment() {
        ToolsAndFunctions.getHexColourGeoNetworkListNormal();
    }

    /**
     * Dismisses the dialog and removes the caller's blur overlay. setCanceledOnTouchOutside(true)
     * restores the outside-tap cancel that submission turns off. Because it calls getDialog(), it
     * has to run while the dialog still exists.
     */
    public final void closePopup() {
        getDialog().setCanceledOnTouchOutside(true);
        dismiss();
        if (blurView != null)
            blurView.hideBlurView();
    }


    /**
     * Sends the question together with the current selectedOptions. The callbacks can arrive after
     * the fragment has gone, which is why they check isAdded before touching the UI.
     */
    public void createPoll(String userId, String authKey, String hubId, String pollQuestion) {
        PollController.getInstance().createPoll(userId, authKey, hubId, pollQuestion, selectedOptions, new PollController.PollListener() {
            @Override
            public void onSuccess(CreatePollModel poll) {
                // successListener has no null check, so setCreatePollSuccessInterface must be
                // called before any submit. Back may have closed the dialog while the request ran.
                successListener.notifyCreatePollSuccess(poll);
                if (isAdded()) closePopup();
            }

            @Override
            public void onError() {
                // getString and the views need an attached fragment; once detached, getString
                // throws.
                if (!isAdded()) return;
                ToolsAndFunctions.showSnackBar(submitButton, getString(R.string.create_poll_error));
                // Shows submit again so the user can retry with the same question and options.
                submitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleted() {
            }
        });
    }

    /**
     * The presenter calls this to find where option rows go. It is null until onCreateDialog
     * assigns it.
     */
    @Override
    public LinearLayout getContainer() {
        return optionsContainer;
    }

    public InterfaceShowBlurView getInterfaceShowBlurView() {
        return blurView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ADJUST_RESIZE shrinks the window above the soft keyboard, so the option rows stay
        // reachable while typing.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The style has to be set in onCreate, before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("COLOR");
        }

        // Starts empty so the field exists before the first submit replaces it.
        selectedOptions = new ArrayList<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater factory = getActivity().getLayoutInflater();

        // Inflated with no parent because the AlertDialog built below becomes its container.
        final View popup_new_poll_view = factory.inflate(R.layout.popup_new_poll, null);

        optionsContainer = popup_new_poll_view.findViewById(R.id.ll_pollOptions);
        // Created after optionsContainer is assigned, since the presenter reaches the container
        // through getContainer.
        optionsPresenter = new PollOptionsPresenterImpl(this, getActivity());

        submitButton = popup_new_poll_view.findViewById(R.id.btnTick);
        cancelButton = popup_new_poll_view.findViewById(R.id.ibCancel);
        pollQuestionInput = popup_new_poll_view.findViewById(R.id.pollQuestion);

        pollQuestionInput.setTextColor(Color.WHITE);
        pollQuestionInput.setHintTextColor(ContextCompat.getColor(popup_new_poll_view.getContext(), R.color.white_50));

        pollQuestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Visibility follows the trimmed, formatted question. For example, "   " trims to
                // empty and hides submit, while "Lunch?" shows it.
                String pollQuestion = ToolsAndFunctions.formatString(pollQuestionInput.getText().toString().trim());
                if (pollQuestion.length() > 0) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptions = optionsPresenter.getPollOptionsData();
                // With no options, nothing is sent: submit stays visible and the user is asked to
                // add options.
                if (selectedOptions.size() > 0) {
                    submitButton.setVisibility(View.GONE);
                    // Locks the question field and outside-tap cancel so the request cannot be
                    // edited or dropped while it is in flight.
                    pollQuestionInput.setEnabled(false);
                    getDialog().setCanceledOnTouchOutside(false);

                    // The raw text is sent here, not the trimmed form that the visibility check
                    // uses.
                    String pollQuestion = pollQuestionInput.getText().toString();


                    if (pollQuestion.length() > 0) {
                        // A missing connection and an unset hubId both land in the else branch,
                        // which shows the same connection message and shows submit again.
                        if (NetworkHelper.isOnline(getActivity()) && hubId != null) {
                            createPoll(SettingsController.getUserID(getActivity()), SettingsController.getAuthKey(getActivity()), hubId, pollQuestion);
                        } else {

                            submitButton.setVisibility(View.VISIBLE);
                            Methods.toastShort(getString(R.string.check_internet_connection), getActivity());
                        }
                    }
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    ToolsAndFunctions.showSmallToast(getActivity(), getString(R.string.please_add_options));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });


        // Starts hidden; the TextWatcher reveals it once a question is typed.
        submitButton.setVisibility(View.GONE);

        GradientDrawable backgroundForPopup = new GradientDrawable();
        // The radius is in pixels, on a transparent fill.
        backgroundForPopup.setCornerRadius(60f);
        backgroundForPopup.setColor(Color.TRANSPARENT);
        popup_new_poll_view.setBackground(backgroundForPopup);
        // This method returns this AlertDialog, which wraps the inflated view. All the window
        // settings below are applied to it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(popup_new_poll_view)
                .create();

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Pins the dialog to the top centre. With TOP gravity, params.y = 150 moves it 150 pixels
        // down from the top edge.
        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.y = 150;

        alertDialog.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        return alertDialog;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Intercepts Back so the blur overlay is hidden along with the dismiss. Returning true
        // consumes the key; any other key returns false and passes through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (blurView != null)
                        blurView.hideBlurView();
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Stores the host callback that receives the created poll.
     */
    public void setCreatePollSuccessInterface(CreatePollSuccessInterface successInterface) {
        this.successListener = successInterface;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setInterfaceShowBlurView(InterfaceShowBlurView interfaceShowBlurView) {
        blurView = interfaceShowBlurView;
    }

    /**
     * Host callback that receives the CreatePollModel passed back by PollController.
     */
    public interface CreatePollSuccessInterface {
        void notifyCreatePollSuccess(CreatePollModel poll);
    }
}
