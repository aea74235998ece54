/*
 * Shows a small reply window for an incoming notification. It reads the notification's extras into
 * fields and styles the window with a colour picked from those extras. The typed reply is then
 * either sent through the private-message API or handed to HomeActivity as a draft. onCreate calls
 * onNewIntent before building any view, so the fields and bgColour are set before the hint,
 * message text and drawables use them. The post button stays hidden until the box holds non-blank
 * text. A successful send closes the window. A rejected or failed send shows the button again and
 * keeps the text.
 */
package com.g.ralvatia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetMessageConversationAPI;
import com.g.ralvatia.retrofit.model.CreatePrivatePostModel;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupReply extends Activity {
	public static String TAG = "PopupReply";
	/**
	 * onNewIntent replaces this default with the messages colour when the metadata value is "5".
	 */
	public int bgColour = ToolsAndFunctions.getHexColourGeoNetworkListNormal();
	public EditText editText;
	public ImageButton postButton;
	public LinearLayout popupLayout;
	/**
	 * Kept so that "open in app" can forward the whole notification payload to HomeActivity.
	 */
	public Bundle notificationExtras;
	public String messageBody = "";
	public String userName = "";
	public String hubName = "";
	/**
	 * When this is "5", it selects the messages colour and makes the post button call sendReply.
	 */
	public String metadataMessage = "";
	public String profilePicUrl = "";
	/**
	 * The conversation and recipient ids are passed straight to createPrivateMessage when a reply
	 * is sent.
	 */
	public String conversationId = "";
	public String recipientId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popup_reply);

		Intent passedIntent = getIntent();
		// Android calls onNewIntent only when an intent is delivered again, so it is called here
		// by hand. It has to run before the view setup below, which reads the fields it fills.
		onNewIntent(passedIntent);

		postButton = findViewById(R.id.makepost);
		Button cancel = findViewById(R.id.ibCancel);
		Button openInApp = findViewById(R.id.btn_open_in_app);

		editText = findViewById(R.id.newPostEditText);
		editText.setTextColor(Color.BLACK);
		editText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_50));
		editText.setHint("reply to " + userName);
		editText.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getApplicationContext()));
		editText.setTextSize(20);
		TextView messageText = findViewById(R.id.tvMessageReply);
		messageText.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getApplicationContext()));

		ImageView ivUserPic = findViewById(R.id.ivUserPic);
		// A picture is loaded only when the URL is longer than five characters. For example, an
		// empty string keeps the layout's own image.
		if (profilePicUrl.length() > 5)
			ImageHelper.setImage(getApplicationContext(), profilePicUrl, R.drawable.icon_user, ivUserPic);

		GradientDrawable circle = new GradientDrawable();
		circle.setCornerRadius(Utils.dpToPx(30, getApplicationContext()));
		circle.setColor(bgColour);
		if (ivUserPic != null) {
			ivUserPic.setBackground(circle);
			// Tapping the picture opens HomeActivity without the notification extras, unlike the
			// "open in app" button.
			ivUserPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent dialogIntent = new Intent(getApplicationContext(), HomeActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context, not from an activity.
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(dialogIntent);
				}
			});
		}

		if (hubName != null && hubName.length() > 0) {
			// The body is cut to 140 characters at most. A 200-character message shows its first
			// 140, and a 50-character one shows in full.
			messageText.setText(Html.fromHtml("<b>" + messageBody.substring(0, Math.min(140, messageBody.length())) + "</b><br>at " + hubName));
		} else {
			messageText.setText(Html.fromHtml("<b>" + messageBody.substring(0, Math.min(140, messageBody.length())) + "</b>"));
		}

		popupLayout = findViewById(R.id.ll_popup_reply);
		final CircularProgressBar bar = findViewById(R.id.pbPosting);
		bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

		GradientDrawable gradientDrawable = new GradientDrawable();
		// The radius is half the button's declared layout height, using integer division, which
		// gives the button fully rounded ends.
		gradientDrawable.setCornerRadius(postButton.getLayoutParams().height / 2);
		gradientDrawable.setColor(bgColour);
		postButton.setBackground(gradientDrawable);
		cancel.setBackground(gradientDrawable);
		cancel.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getApplicationContext()));

		GradientDrawable gradientDrawable1 = new GradientDrawable();
		gradientDrawable1.setCornerRadius(Utils.dpToPx(30, getApplication()));
		gradientDrawable1.setStroke(0, Color.WHITE);
		openInApp.setBackground(gradientDrawable);


		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				cancel.setBackground(gradientDrawable);
				openInApp.setBackground(gradientDrawable);
				// Blank input hides the button. For example, "   " trims to "" and gives length 0.
				if (ToolsAndFunctions.formatString(editText.getText().toString().trim()).length() > 0)
					showPostButton();
				else
					hidePostButton();
			}
		});
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

					if (metadataMessage.equals("5")) {
						bar.setVisibility(View.VISIBLE);
						// The button is hidden as soon as it is clicked, so a second tap cannot
						// start another send before the first one answers.
						hidePostButton();
						sendReply(bar);
					} else {
						bar.setVisibility(View.VISIBLE);
						hidePostButton();
					}
			}
		});
		openInApp.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getApplicationContext()));
		openInApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent dialogIntent = new Intent(getApplicationContext(), HomeActivity.class);
				// The draft is added first, and then the notification extras are copied in. Any
				// extra with the same key would replace the draft.
				dialogIntent.putExtra("notification_message_so_far", editText.getText().toString().trim());
				if (notificationExtras != null) {
					dialogIntent.putExtras(notificationExtras);
				}
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(dialogIntent);
				// The popup closes once HomeActivity has been asked to take over.
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				minimizeApp();
			}
		});

		// The button starts hidden because the text watcher fires only after the user types
		// something.
		hidePostButton();
		// Leave the top-left corner square, round the other three
		float[] radius = new float[8];
		// The entries are x/y radius pairs in pixels, in the order top-left, top-right,
		// bottom-right, bottom-left.
		radius[0] = 0;
		radius[1] = 0;
		radius[2] = 60;
		radius[3] = 60;
		radius[4] = 60;
		radius[5] = 60;
		radius[6] = 60;
		radius[7] = 60;

		GradientDrawable layoutDrawable = new GradientDrawable();
		layoutDrawable.setCornerRadii(radius);
		// An alpha of 1.0f keeps the layout background fully opaque.
		layoutDrawable.setColor(ToolsAndFunctions.getColorWithAlpha(bgColour, 1.0f));
		popupLayout.setBackground(layoutDrawable);

	}

	public final void showPostButton() {

			postButton.setEnabled(true);
			postButton.setVisibility(View.VISIBLE);



	}

	/**
	 * Sends the text to the notification's conversation (private_message_post_create), as
	 * PrivateMessageConversationActivity does; closes on success, else hides the bar and keeps the text.
	 */
	public final void sendReply(final View bar) {
		// When no last location is known, both coordinates are sent as empty strings.
		Location location = SettingsController.getLastLocation(this);
		// A new temporary post id and the current time in milliseconds are created for each send.
		// The trimmed text from the box is sent as the message.
		RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).createPrivateMessage(SettingsController.getUserID(this),
				SettingsController.getAuthKey(this), recipientId, conversationId, SettingsController.generateTemporaryUserpostID(),
				location == null ? "" : String.valueOf(location.getLatitude()), location == null ? "" : String.valueOf(location.getLongitude()),
				editText.getText().toString().trim(), String.valueOf(System.currentTimeMillis())).enqueue(new Callback<CreatePrivatePostModel>() {
			@Override
			public void onResponse(Call<CreatePrivatePostModel> call, Response<CreatePrivatePostModel> response) {
				// getSuccess is checked for null before it is compared with 1, because that
				// comparison unboxes it and would throw on a null value.
				if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
					finish();
				} else {
					// On a rejected reply the spinner is hidden and the button comes back, so the
					// user can retry with the same text.
					bar.setVisibility(View.GONE);
					showPostButton();
				}
			}

			@Override
			public void onFailure(Call<CreatePrivatePostModel> call, Throwable t) {
				bar.setVisibility(View.GONE);
				showPostButton();
			}
		});
	}

	public void minimizeApp() {
		finish();
	}

	public final void hidePostButton() {

			postButton.setEnabled(false);
			postButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Intents with no extras leave every field at its previous value.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Log.d(TAG, "Extras found in PopupReply: ");
			for (String key : extras.keySet()) {
				// Each key has its own try, so a null value, whose toString throws, skips only
				// that key's log line.
				try {
					Log.d(TAG, key);
					Object value = extras.get(key);
					Log.d(TAG, String.format("%s %s (%s)", key,
							value.toString(), value.getClass().getName()));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// These extras are stored for forwarding by the "open in app" button.
			notificationExtras = extras;
			NotificationHandler.getStringFromExtra(extras, "notification_userpost_id");
			this.conversationId = NotificationHandler.getStringFromExtra(extras, "notification_conversation_id");
			this.recipientId = NotificationHandler.getStringFromExtra(extras, "notification_user_id");
			this.messageBody = NotificationHandler.getStringFromExtra(extras, "notification_message_body");
			this.userName = NotificationHandler.getStringFromExtra(extras, "notification_user_name");
			this.hubName = NotificationHandler.getStringFromExtra(extras, "notification_hub_name");
			this.metadataMessage = NotificationHandler.getStringFromExtra(extras, "NotificationMetadataMessage");
			this.profilePicUrl = NotificationHandler.getStringFromExtra(extras, "notification_profile_pic_url");
			// The colour is changed here, before onCreate builds the drawables that read bgColour.
			if (metadataMessage.equals("5")) {
				bgColour = ToolsAndFunctions.getHexColourMessages();
			}
		}
	}
}
