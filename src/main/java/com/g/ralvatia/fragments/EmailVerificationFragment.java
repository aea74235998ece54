/*
 * Shows an email-verification step whose button asks EmailVerificationController whether the
 * address is verified and whose "not now" link asks it to send another verification email. onClick
 * shows the progress bar, then starts one of these calls. The listener callbacks hide the bar and
 * report the result on the UI thread, but only while the fragment is still added to an activity. A
 * successful check stores the verified flag in SettingsController and asks the host activity,
 * which must implement SlideToNextListener, to move to the next slide.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.EmailVerificationController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class EmailVerificationFragment extends IntroFragment implements View.OnClickListener{

    /**
     * Set in onAttach, which runs before onCreateView, so the styling code and both controller
     * calls get a non-null context. The callbacks re-check it before using it.
     */
    public Context attachedContext;
    public Button verifyButton;
    public TextView notNowView;
    /**
     * Looked up once in bindViews. showProgressBar and hideProgressBar check it for null, so they
     * do nothing if no view has been bound yet.
     */
    public CircularProgressBar progressBar;

    public EmailVerificationFragment() {
        //required empty constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_email_verification, container, false);
        bindViews(root);
        return root;
    }

    //method to bind views to the main view
    public final void bindViews(View v)
    {
        verifyButton = v.findViewById(R.id.btnTick);
        notNowView = v.findViewById(R.id.notNow);
        TextView titleView = v.findViewById(R.id.tvTitle);
        TextView subtitleView = v.findViewById(R.id.tvSubtitle);
        ImageView iconView = v.findViewById(R.id.iconView);
        progressBar = v.findViewById(R.id.progress_bar);
        // Both setup calls read fields that the lookups above assign, so they must stay after
        // them. Each also registers this fragment as a click listener, which is how onClick
        // receives taps.
        setupNotNowLink();
        applyButtonStyle();

    }

    //executed to style the verify button
    public final void applyButtonStyle()
    {
        GradientDrawable buttonDrawable = new GradientDrawable();
        int radius = (int) getResources().getDimension(R.dimen.single_sign_on_btn_radius);
        buttonDrawable.setCornerRadius(radius);
        // Called with the attached context before the static colour getter reads the theme.
        // Color.parseColor throws IllegalArgumentException if the returned string is not a colour
        // it can parse.
        AppConfigController.getInstance(attachedContext);
        buttonDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        verifyButton.setBackground(buttonDrawable);
        verifyButton.setOnClickListener(this);
    }

    //executed to style 'not now' link
    public final void setupNotNowLink()
    {
        notNowView.setOnClickListener(this);
        notNowView.setTextColor(getResources().getColor(R.color.disabled_text_color));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both branches show the progress bar before starting the request. Every callback path
        // hides it again, unless the fragment is detached by then.
        if (id == R.id.btnTick) {
            showProgressBar();
            verifyEmail();
        } else if (id == R.id.notNow) {
            // The "not now" link does not skip this step. It asks for a new verification email,
            // and the user stays on this slide.
            showProgressBar();
            resendVerificationEmail();
        }
    }

    //method called to verify user's email account
    public final void verifyEmail()
    {
        EmailVerificationController.getInstance().checkEmailVerification(attachedContext, new EmailVerificationController.EmailVerificationListener()
        {
            @Override
            public void onError() {
                // If the activity is gone or the fragment is detached when the result arrives, the
                // result is dropped and nothing on screen changes.
                if(getActivity() != null && isAdded() && attachedContext != null)
                {
                    // runOnUiThread runs the view and snackbar updates on the main thread,
                    // whichever thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            hideProgressBar();
                            showMessageInSnackBar(R.string.email_not_verified);
                        }
                    });
                }
            }

            @Override
            public void onSuccess()
            {
                if(getActivity() != null && isAdded() && attachedContext != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // The flag is saved before the slide advances, so later steps can read
                            // that verification succeeded.
                            SettingsController.setIsEmailVerified(attachedContext, true);
                            goToNextSlide();
                        }
                    });
                }
            }
        });
    }

    //method called to allow user resend another verification email
    public final void resendVerificationEmail()
    {
        EmailVerificationController.getInstance().checkEmailVerificationRequest(attachedContext, new EmailVerificationController.EmailVerificationListener()
        {
            @Override
            public void onError() {
                if(getActivity() != null && isAdded() && attachedContext != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            hideProgressBar();
                            ToolsAndFunctions.showToast(getActivity(), getString(R.string.please_try_again));
                        }
                    });
                }
            }

            @Override
            public void onSuccess()
            {
                if(getActivity() != null && isAdded() && attachedContext != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            hideProgressBar();
                            showMessageInSnackBar(R.string.resend_verification_email_message);
                        }
                    });
                }
            }
        });
    }

    //method to display a snack bar message
    public final void showMessageInSnackBar(int messageId)
    {
        // Uses the fragment's root view as the snackbar anchor. The callbacks call this only after
        // checking that the fragment is still added.
        ToolsAndFunctions.showSnackBarLengthLong(getView(), getString(messageId));
    }

    /**
     * method to move to the next screen
     */
    public final void goToNextSlide()
    {
        // Only the null activity case is guarded. A host activity that does not implement
        // SlideToNextListener makes the cast throw ClassCastException.
        if (getActivity() != null) {
            ((SlideToNextListener) getActivity()).goToNextSlide();
        }
    }

    //method to show progress bar
    public final void showProgressBar()
    {
        if(progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //hides progress bar
    public final void hideProgressBar()
    {
        if(progressBar != null)
        {
            // INVISIBLE keeps the bar's layout space, so the surrounding views do not shift when
            // it is hidden.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
