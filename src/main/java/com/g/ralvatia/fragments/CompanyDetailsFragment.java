/*
 * Shows one company's name, description and thumbnail in white text over a captured image of the
 * host window, and passes close taps to a listener. onAttach stores the context first;
 * onCreateView then inflates the layout and initViews looks up the views and, when the window's
 * decor view is shown, blurBackground draws that view into a bitmap for the background image.
 * onViewCreated reads the "company" parcelable from the arguments and fills the views. The host
 * must call setInterfaceCompanyDetails for the close button to do anything.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.directory.Company;
import com.g.ralvatia.utils.ImageUtilities;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 */
public class CompanyDetailsFragment extends IntroFragment {

    public static final String TAG = CompanyDetailsFragment.class.getSimpleName();
    public Context context;
    public RelativeLayout parentLayout;
    public ImageView blurView;
    public ImageView closeButton;
    public ImageView companyImage;
    public TextView nameView;
    public TextView descriptionView;
    public ViewGroup decorView;
    public Company company;

    public InterfaceCompanyDetails listener;

    public CompanyDetailsFragment() {
        // Required empty public constructor
    }

    public final void initViews(View v){

        parentLayout = v.findViewById(R.id.rlParent);
        // An empty click listener makes the root clickable, so taps on the panel are consumed here
        // and do not reach views underneath it.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        blurView =  v.findViewById(R.id.ivToBlur);
        // Alpha 0 keeps the captured window image invisible even after blurBackground sets it on
        // this view.
        blurView.setAlpha( 0f);
        companyImage =  v.findViewById(R.id.ivCompany);

        nameView = v.findViewById(R.id.tvCompanyName);
        nameView.setTextColor(Color.WHITE);

        descriptionView = v.findViewById(R.id.tvCompanyDescription);
        descriptionView.setTextColor(Color.WHITE);

        // The decor view can only be reached through an Activity context; with any other context,
        // decorView stays null and no capture is attempted.
        if(context instanceof Activity){
            decorView = (ViewGroup) ( (Activity) this.context ).getWindow().getDecorView();
            if(decorView.isShown()){
                blurBackground();
            }
        }

        closeButton = v.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close taps that arrive before a listener is registered are ignored.
                if(listener != null){
                    listener.closeCompanyDetails();
                }
            }
        });
    }

    /**
     * decorView must already be set by initViews. The visible display frame gives the bounds
     * (right, bottom, left, top) passed with the factor 4 to ImageUtilities.drawViewToBitmap. If
     * drawing throws, the exception is logged and bitmap stays null, so the image view is left
     * unchanged.
     */
    public final void blurBackground(){

        Bitmap bitmap = null;
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame( rect);

        try {
            bitmap = ImageUtilities.drawViewToBitmap(
                    decorView,
                    rect.right,
                    rect.bottom,
                    rect.left,
                    rect.top,
                    4);

        } catch (Exception e) {
            // Prefixing with "" lets a null exception message be logged as "null".
            Log.d(TAG, "" + e.getMessage());
        }

        if(blurView != null && bitmap != null){
            blurView.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_details, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        if(b != null){
            // This key must match the one used when the arguments bundle was built.
            company = b.getParcelable("company");
        }

        // A null or empty field leaves the layout's default text in place.
        if(company.getName() != null && company.getName().length() > 0)
           nameView.setText(company.getName());

        if(company.getDescription() != null && company.getDescription().length() > 0)
            descriptionView.setText(company.getDescription());

        if(company.getThumbnail() != null && company.getThumbnail().length() > 0){

            // Picasso loads the thumbnail URL; fit() sizes the request to the ImageView's measured
            // bounds, and centerCrop() fills those bounds by cropping whatever overflows.
            Picasso.get()
                    .load(company.getThumbnail())
                    .fit()
                    .centerCrop()
                    .into(companyImage);
        }
    }

    public void setInterfaceCompanyDetails(InterfaceCompanyDetails listener){
        this.listener = listener;
    }

    public interface InterfaceCompanyDetails{
        void closeCompanyDetails();
    }
}
