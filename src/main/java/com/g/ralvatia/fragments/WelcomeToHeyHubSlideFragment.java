/*
 * Builds the first registration slide: a welcome title, a pager of translated opening messages
 * with a dot indicator, a themed register button, and either a language picker or a downloaded
 * logo. onCreateView calls bindViews, which wires the views, button style, language list and click
 * handler. onResume rebuilds the message pager each time the fragment resumes. Tapping register
 * advances the host registration activity's intro flow to its next slide. Language choices are
 * stored through SettingsController, together with a flag for whether the user picked one.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.adapter.LanguageSelectionAdapter;
import com.g.ralvatia.adapter.SingleSignOnPagerAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Message;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.CustomPager;
import com.g.ralvatia.custom_views.PagerContent;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeToHeyHubSlideFragment extends IntroFragment {

    public CustomPager viewPager;
    public CircleIndicator indicator;
    public Button registerButton;
    public TextView titleView;
    public Context context;
    public RecyclerView languageList;
    public String selectedLanguage;
    public ImageView logoView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "ONCreateSingleSignOnSlide");
        View view = inflater.inflate(R.layout.activity_first_slide, container, false);

        bindViews(view);
        return view;
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume, so the translations follow whatever language is selected at
        // that moment.
        List<PagerContent> pagerContents = new ArrayList<>();

        List<Message> messageList = AppConfigController.getInstance(context).getWelcomeOpeningMessages(context);
        for (int i = 0; i < messageList.size(); i++) {
            // Each message's title and subtitle are translated for the current language and
            // together form one pager page.
            String title = ToolsAndFunctions.getTranslationForLanguage(getActivity(), messageList.get(i).getTitle());
            String description = ToolsAndFunctions.getTranslationForLanguage(getActivity(), messageList.get(i).getSubtitle());

            pagerContents.add(new PagerContent(title, description));
        }

        SingleSignOnPagerAdapter adapter = new SingleSignOnPagerAdapter(context, pagerContents);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // A single message needs no dots, so the indicator is hidden only when there is exactly
        // one.
        if (messageList.size() == 1)
            indicator.setVisibility(View.GONE);
    }

    public final void bindViews(View root) {
        titleView = root.findViewById(R.id.memberTitle);
        // The app name passes through brandName and is formatted into welcome_to_the, and the
        // result is rendered as HTML.
        titleView.setText(Html.fromHtml(String.format(getString(R.string.welcome_to_the), brandName(getString(R.string.app_name)))));
        viewPager = root.findViewById(R.id.viewPager);
        registerButton = root.findViewById(R.id.btnRegisterSingleSignOn);
        indicator = root.findViewById(R.id.indicator);
        languageList = root.findViewById(R.id.sso_lang);
        CircularProgressBar circularProgressBar = root.findViewById(R.id.sso_pb_view);
        logoView = root.findViewById(R.id.img_logo);

        styleRegisterButton();
        setupLanguageRecycler();
        setRegisterClickListener();
        if (AppConfigController.getInstance(context).iconColorFilterEnabled()) {
            // MULTIPLY tints the logo with the configured heading colour: white areas take that
            // colour and transparent areas stay transparent.
            logoView.setColorFilter(Color.parseColor(AppConfigController.getHeadingText().getColour()), PorterDuff.Mode.MULTIPLY);
        }

        Drawable primaryDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.circle_indicator_selected);
        Drawable wrappedPrimaryDrawable = DrawableCompat.wrap(primaryDrawable);
        DrawableCompat.setTint(wrappedPrimaryDrawable, getActivity().getResources().getColor(R.color.circle_indicator_select));

        Drawable unselectedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.circle_indicator_unselected);
        Drawable wrappedUnselectedDrawable = DrawableCompat.wrap(unselectedDrawable);
        DrawableCompat.setTint(wrappedUnselectedDrawable, getActivity().getResources().getColor(R.color.circle_indicator_unselect));
    }

    public final void setRegisterClickListener() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToNext(WelcomeToHeyHubSlideFragment.this);
            }
        });
    }

    /**
     * Swaps one particular app name, compared ignoring case, for a different display name; any
     * other name is returned unchanged.
     */
    public final String brandName(String name) {
        if (name.equalsIgnoreCase("Guinness Partnership")) {
            return "Guinness Hub";
        }
        return name;
    }

    /**
     * Static entry point used by the register button; it defers to the given fragment's
     * goToNextSlide.
     */
    public static void proceedToNext(WelcomeToHeyHubSlideFragment slideFragment) {
        slideFragment.goToNextSlide();

    }

    public final void goToNextSlide() {
        if (getActivity() != null) {
            // The host must be a RegistrationMainActivity; with no activity attached, the tap is
            // dropped.
            RegistrationMainActivity registrationActivity = (RegistrationMainActivity) getActivity();
            registrationActivity.getIntroMain().nextPressed();
        }
    }

    public final void setupLanguageRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        languageList.setLayoutManager(manager);
        setupLanguageList();
    }

    public final void setupLanguageList() {
        final ArrayList<String> languages = AppConfigController.getInstance(context).getLanguages();
        selectedLanguage = SettingsController.getSelectedLanguage(context);
        // Resets the user-selected flag on every setup; only a tap in the picker sets it back to
        // true.
        SettingsController.setUserLanguageSelectionAction(context, "user_selected_language", false);

        // An empty stored language falls back to eng.
        if (selectedLanguage.length() < 1) {
            selectedLanguage = "eng";
        }

        // The picker shows only with two or more configured languages; a null list or a single
        // language hides it and loads the logo instead.
        if (languages != null && languages.size() > 1) {
            languageList.setVisibility(View.VISIBLE);
            int selectedPosition = -1;
            // Finds the saved language's index: saved fra in [eng, fra] gives 1. If it is absent,
            // the adapter receives -1.
            for (String language : languages) {
                if (language.equals(selectedLanguage)) {
                    selectedPosition = languages.indexOf(language);
                }
            }

            LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(context, languages, selectedPosition);
            adapter.setListener(new LanguageSelectionAdapter.OnLanguageItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //since user selected the particular langugage:
                    SettingsController.setSelectedLanguage(WelcomeToHeyHubSlideFragment.this.context, languages.get(position));
                    SettingsController.setUserLanguageSelectionAction(context, "user_selected_language", true);
                }
            });
            languageList.setAdapter(adapter);

        } else {
            languageList.setVisibility(View.GONE);
            loadLogo();
        }
    }

    public final void styleRegisterButton() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Builds a rounded background filled with the configured primary theme colour and sets
        // white text; parseColor throws if the configured value is not a valid colour string.
        gradientDrawable.setCornerRadius((int) getResources().getDimension(R.dimen.single_sign_on_btn_radius));
        AppConfigController appConfigController = AppConfigController.getInstance(context);
        gradientDrawable.setColor(Color.parseColor(appConfigController.getThemePrimaryColor()));
        registerButton.setBackground(gradientDrawable);
        registerButton.setTextColor(Color.WHITE);
    }

    public final void loadLogo(){
        logoView.setVisibility(View.VISIBLE);
        // The server base comes from the ralvatia.server system property, with a built-in default,
        // and the path ends in this app's package name and icon_transparent.png.
        final String targetURL = System.getProperty("ralvatia.server", "http://203.0.113.5/") + "app_api/config/" + ToolsAndFunctions.getPackageName(context) + "/icon_transparent.png";
        RequestOptions options = new RequestOptions();
        // The bundled icon shows while the image loads and also if the download fails.
        options.placeholder(R.mipmap.icon_main);
        options.error(R.mipmap.icon_main);

        Glide.with(context)
                .load(targetURL)
                .apply(options)
                .fitCenter()
                .into(logoView);
    }
}
