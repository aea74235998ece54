package com.g.ralvatia.chatkit.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.PdfRendererActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.EmojiListAdapter;
import com.g.ralvatia.adapter.HubAdminPollAdapter;
import com.g.ralvatia.adapter.TaggingTextChangeAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.commons.ImageLoader;
import com.g.ralvatia.chatkit.commons.ViewHolder;
import com.g.ralvatia.chatkit.commons.models.IMessage;
import com.g.ralvatia.chatkit.commons.models.MessageContentType;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registry of message holder classes and layouts for {@link MessagesListAdapter}. A message's view
 * type is chosen by sender (own id: outcoming, else incoming), then by the registered content
 * types in registration order, then image, then text. Also home of the base holder classes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MessageHolders {

    /** A mention as stored in message text: the JSON form of TaggingTextChangeAdapter.People. */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\{[^{}]*\"user_id\"[^{}]*\\}");

    private final List<HolderConfig> configs = new ArrayList<>();
    private final List<ContentTypeConfig> contentTypes = new ArrayList<>();
    private final HolderConfig incomingText, outcomingText, incomingImage, outcomingImage;

    public MessageHolders() {
        incomingText = addConfig(IncomingTextMessageViewHolder.class, R.layout.item_incoming_text_message);
        outcomingText = addConfig(OutcomingTextMessageViewHolder.class, R.layout.item_outcoming_text_message);
        incomingImage = addConfig(IncomingImageMessageViewHolder.class, R.layout.item_incoming_image_message);
        outcomingImage = addConfig(OutcomingImageMessageViewHolder.class, R.layout.item_outcoming_image_message);
    }

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder> holder, @LayoutRes int layout) {
        incomingText.set(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder> holder, @LayoutRes int layout) {
        outcomingText.set(holder, layout);
        return this;
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder> holder, @LayoutRes int layout) {
        incomingImage.set(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder> holder, @LayoutRes int layout) {
        outcomingImage.set(holder, layout);
        return this;
    }

    /**
     * Adds a content kind (file, poll, header...): messages for which the checker answers true
     * for this type get these holders. Checked before image and text, in registration order.
     */
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder> incomingHolder, @LayoutRes int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder, @LayoutRes int outcomingLayout,
                                              ContentChecker contentChecker) {
        contentTypes.add(new ContentTypeConfig(type, addConfig(incomingHolder, incomingLayout),
                addConfig(outcomingHolder, outcomingLayout), contentChecker));
        return this;
    }

    private HolderConfig addConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        HolderConfig config = new HolderConfig(configs.size(), holder, layout);
        configs.add(config);
        return config;
    }

    int getViewType(IMessage message, String senderId) {
        boolean outcoming = message.getUser() != null && message.getUser().getId() != null
                && message.getUser().getId().equals(senderId);
        for (ContentTypeConfig c : contentTypes) {
            if (c.checker.hasContentFor(message, c.type)) {
                return (outcoming ? c.outcoming : c.incoming).viewType;
            }
        }
        if (message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null) {
            return (outcoming ? outcomingImage : incomingImage).viewType;
        }
        return (outcoming ? outcomingText : incomingText).viewType;
    }

    BaseMessageViewHolder create(ViewGroup parent, int viewType) {
        HolderConfig config = configs.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        try {
            return config.holder.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + config.holder.getName(), e);
        }
    }

    void bind(BaseMessageViewHolder holder, final IMessage message, final MessagesListAdapter adapter) {
        holder.adapter = adapter;
        holder.imageLoader = adapter.imageLoader;
        holder.itemView.setOnClickListener(v -> {
            if (adapter.clickListener != null) adapter.clickListener.onMessageClick(message);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (adapter.longClickListener == null) return false;
            adapter.longClickListener.onMessageLongClick(message);
            return true;
        });
        holder.onBind(message);
    }

    /**
     * Shows text with each stored mention ({"tag":"@name","user_id":"id"}) replaced by its tag,
     * coloured and opening that user's profile on tap. Text without mentions is left as it is.
     */
    public static void setUserTaggingText(Context context, String text, TextView textView) {
        if (text == null || !text.contains("\"user_id\"")) return;
        Matcher matcher = TAG_PATTERN.matcher(text);
        SpannableStringBuilder out = new SpannableStringBuilder();
        Gson gson = new Gson();
        int last = 0;
        while (matcher.find()) {
            TaggingTextChangeAdapter.People person;
            try {
                person = gson.fromJson(matcher.group(), TaggingTextChangeAdapter.People.class);
            } catch (JsonParseException e) {
                continue;
            }
            if (person == null || person.tag == null || person.userId == null) continue;
            out.append(text, last, matcher.start());
            int start = out.length();
            out.append(person.tag);
            out.setSpan(new TaggingTextChangeAdapter.TaggingClickableSpan(person, MessageHolders::openProfile, context),
                    start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.setSpan(new ForegroundColorSpan(Color.BLUE), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        if (last == 0) return;
        out.append(text, last, text.length());
        textView.setText(out);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void openProfile(TaggingTextChangeAdapter.People person, Context context) {
        Intent intent = new Intent(context, ViewPublicProfileActivity.class);
        intent.putExtra("VIEW_USER_ID", person.userId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Message text as shown in bubbles: profanity-filtered when the app config says so, mentions
     * rendered; the view is hidden when there is no text.
     */
    static void bindText(TextView view, String body) {
        if (TextUtils.isEmpty(body)) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        if (AppConfigController.getProfanityFilterEnabled()) {
            body = ProfanityFilterForCurseWord.checkCurseWord(body);
        }
        view.setVisibility(View.VISIBLE);
        view.setText(body);
        setUserTaggingText(view.getContext(), body, view);
    }

    /**
     * Tells whether a message has the content of a type passed to registerContentType.
     */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    private static class HolderConfig {
        final int viewType;
        Class<? extends BaseMessageViewHolder> holder;
        int layout;

        HolderConfig(int viewType, Class<? extends BaseMessageViewHolder> holder, int layout) {
            this.viewType = viewType;
            set(holder, layout);
        }

        void set(Class<? extends BaseMessageViewHolder> holder, int layout) {
            this.holder = holder;
            this.layout = layout;
        }
    }

    private static class ContentTypeConfig {
        final byte type;
        final HolderConfig incoming, outcoming;
        final ContentChecker checker;

        ContentTypeConfig(byte type, HolderConfig incoming, HolderConfig outcoming, ContentChecker checker) {
            this.type = type;
            this.incoming = incoming;
            this.outcoming = outcoming;
            this.checker = checker;
        }
    }

    /**
     * Binds what every bubble may show; each view is optional, so a layout holds only what it
     * needs. Subclasses must keep a public (View) constructor: holders are created by reflection.
     */
    public static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

        /** Set by the adapter before each bind. */
        MessagesListAdapter adapter;
        protected ImageLoader imageLoader;

        public ViewGroup bubble;
        public TextView text;
        public TextView time;
        public ImageView userAvatar;
        public ImageView likePost;
        public ImageView unlikePost;
        public TextView likeCount;
        public ImageView commentPost;
        public TextView commentCount;
        public View reactContainer;
        public RecyclerView reactions;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
            likePost = itemView.findViewById(R.id.likePost);
            unlikePost = itemView.findViewById(R.id.unlikePost);
            likeCount = itemView.findViewById(R.id.likeCount);
            commentPost = itemView.findViewById(R.id.commentPost);
            commentCount = itemView.findViewById(R.id.commentCount);
            reactContainer = itemView.findViewById(R.id.reactContainer);
            reactions = itemView.findViewById(R.id.rvReactions);
        }

        @Override
        public void onBind(final MESSAGE message) {
            // Grouped follow-ups (see MessageGrouping) drop the avatar; middle ones also the time.
            boolean grouped = Boolean.TRUE.equals(message.getShowDateTimeForGrouping());
            if (time != null) {
                time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
                boolean middle = grouped && Boolean.FALSE.equals(message.getShowLsatDateTimeForGrouping());
                time.setVisibility(middle ? View.GONE : View.VISIBLE);
            }
            if (userAvatar != null) {
                userAvatar.setVisibility(grouped ? View.INVISIBLE : View.VISIBLE);
                if (imageLoader != null && message.getUser() != null) {
                    imageLoader.loadImage(userAvatar, message.getUser().getAvatar());
                }
            }
            if (text != null) bindText(text, message.getText());

            boolean liked = Boolean.TRUE.equals(message.getLiked());
            if (likePost != null) {
                likePost.setVisibility(liked ? View.GONE : View.VISIBLE);
                likePost.setOnClickListener(v -> {
                    if (adapter != null && adapter.likeListener != null) adapter.likeListener.onMessageViewLikeClick(v, message);
                });
            }
            if (unlikePost != null) {
                unlikePost.setVisibility(liked ? View.VISIBLE : View.GONE);
                unlikePost.setOnClickListener(v -> {
                    if (adapter != null && adapter.unlikeListener != null) adapter.unlikeListener.onMessageViewUnlikeClick(v, message);
                });
            }
            if (likeCount != null) likeCount.setText(countText(message.getLikeCount()));
            if (commentPost != null) {
                commentPost.setOnClickListener(v -> {
                    if (adapter != null && adapter.commentListener != null) adapter.commentListener.onMessageViewCommentClick(v, message);
                });
            }
            if (commentCount != null) commentCount.setText(countText(message.getCommentCount()));
            bindReactions(message);
        }

        private static String countText(Integer count) {
            return count == null || count <= 0 ? "" : String.valueOf(count);
        }

        /**
         * One chip per emoji in the message's reaction map; the emoji named by
         * showAnimationOfReactions bounces once.
         */
        private void bindReactions(MESSAGE message) {
            if (reactContainer == null) return;
            HashMap<String, List<String>> reaction = message.getReaction();
            List<RecentEmojiListItems> chips = new ArrayList<>();
            if (reactions != null && reaction != null && message instanceof Message) {
                Message msg = (Message) message;
                String me = SettingsController.getUserID(itemView.getContext());
                for (Map.Entry<String, List<String>> entry : reaction.entrySet()) {
                    List<String> users = entry.getValue();
                    if (users == null || users.isEmpty()) continue;
                    RecentEmojiListItems chip = new RecentEmojiListItems(entry.getKey(), users.contains(me), users.size());
                    chip.setIsAnimation(entry.getKey().equals(msg.getShowAnimationOfReactions()));
                    chips.add(chip);
                }
                msg.setShowAnimationOfReactions(null);
                if (reactions.getLayoutManager() == null) {
                    reactions.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                }
                reactions.setAdapter(new EmojiListAdapter(chips, msg));
            }
            reactContainer.setVisibility(chips.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Loads the message image (R.id.image) through the adapter's ImageLoader. */
    public abstract static class ImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {
        public ImageView image;

        public ImageMessageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null) imageLoader.loadImage(image, message.getImageUrl());
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends ImageMessageViewHolder<MESSAGE> {
        public IncomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends ImageMessageViewHolder<MESSAGE> {
        public OutcomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Tapping the bubble opens the attached file in PdfRendererActivity. */
    public abstract static class FileMessageViewHolder<MESSAGE extends MessageContentType.FileInterface> extends BaseMessageViewHolder<MESSAGE> {
        public FileMessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            final Message.File file = message.getFile();
            if (file == null || TextUtils.isEmpty(file.getFileUrl())) {
                if (bubble != null) {
                    bubble.setOnClickListener(null);
                    bubble.setClickable(false);
                }
                return;
            }
            (bubble != null ? bubble : itemView).setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), PdfRendererActivity.class);
                intent.putExtra("pdfUrl", file.getFileUrl());
                intent.putExtra("pdfName", file.getFileDescription());
                v.getContext().startActivity(intent);
            });
        }
    }

    public static class IncomingFileMessageViewHolder<MESSAGE extends MessageContentType.FileInterface> extends FileMessageViewHolder<MESSAGE> {
        public IncomingFileMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingFileMessageViewHolder<MESSAGE extends MessageContentType.FileInterface> extends FileMessageViewHolder<MESSAGE> {
        public OutcomingFileMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the poll question and its answers as results (no voting); incoming subclasses put
     * their own voting adapter on the same list.
     */
    public abstract static class PollMessageViewHolder<MESSAGE extends MessageContentType.PollInterface> extends BaseMessageViewHolder<MESSAGE> {
        public TextView pollQuestion;
        public RecyclerView pollAnswers;

        public PollMessageViewHolder(View itemView) {
            super(itemView);
            pollQuestion = itemView.findViewById(R.id.lblQuestion);
            pollAnswers = itemView.findViewById(R.id.rv_admin_polls);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            Message.Poll poll = message.getPoll();
            if (poll == null) return;
            if (pollQuestion != null) pollQuestion.setText(poll.getQuestion());
            if (pollAnswers != null && poll.getAnswers() != null) {
                pollAnswers.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                pollAnswers.setAdapter(new HubAdminPollAdapter(poll.getPollId(), poll.getAnswers(), true));
            }
        }
    }

    public static class IncomingPollMessageViewHolder<MESSAGE extends MessageContentType.PollInterface> extends PollMessageViewHolder<MESSAGE> {
        public IncomingPollMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingPollMessageViewHolder<MESSAGE extends MessageContentType.PollInterface> extends PollMessageViewHolder<MESSAGE> {
        public OutcomingPollMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Row for a message that only carries header text; subclasses show it. */
    public static class HeaderMessageViewHolder<MESSAGE extends MessageContentType.HeaderInterface> extends BaseMessageViewHolder<MESSAGE> {
        public HeaderMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
