/*
 * Watches an EditText for "@" mentions as the user types, reports each query to a
 * TagInvokeListener, and turns a chosen user into a coloured mention backed by span objects. For
 * each edit, beforeTextChanged runs first: it flags deletions and removes any whole mention under
 * the edit point. onTextChanged then reads that flag, looks for an "@" or an "@word" at the
 * cursor, and calls tagInvoked or tagCancelled while recording tagStart and currentTag.
 * tagUserName later reads those two fields to swap the typed query for the picked name, and
 * getInputText and initText convert between mention spans and their People form. Methods that
 * rewrite the text detach this watcher first so their own edits do not re-enter it.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.g.ralvatia.interfaces.TagInvokeListener;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaggingTextChangeAdapter implements TextWatcher {

    public EditText editText;
    public String currentTag = "";

    public boolean tagActive;
    public int tagStart;
    public TagInvokeListener listener;
    /**
     * Set by beforeTextChanged when an edit removes more characters than it adds, and read by
     * onTextChanged for the same edit, which Android calls afterwards.
     */
    public boolean isDeleting;

    public interface SpanClickListener {
        void onClick(People person, Context context);
    }

    public TaggingTextChangeAdapter(EditText editText, TagInvokeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    // Returns the word containing the cursor together with the character just before it.
    public static String getCurrentWord(String text, int cursorPosition) {
        // Scans runs of \w characters in order and stops at the first run whose start..end range
        // contains the cursor, both ends included. Example: in "hi @bob" with cursor 5, the run
        // "bob" spans 4..7, so "@bob" is returned.
        Matcher matcher = Pattern.compile("\\w+").matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A word at index 0 has no character before it, so the search stops and "" is
            // returned; the same result comes back when no run touches the cursor.
            if (start <= cursorPosition && cursorPosition <= end)
                if (start > 0) {
                    return text.subSequence(start - 1, end).toString();
                } else {
                    break;
                }
        }
        return "";
    }

    /**
     * Registers the adapter as the field's watcher and sets LinkMovementMethod, which is what lets
     * the clickable mention spans receive taps.
     */
    public static TaggingTextChangeAdapter init(EditText editText, TagInvokeListener listener) {
        TaggingTextChangeAdapter adapter = new TaggingTextChangeAdapter(editText, listener);
        editText.addTextChangedListener(adapter);
        editText.setMovementMethod(LinkMovementMethod.getInstance());
        return adapter;
    }

    public final void removeTagSpansAt(int cursorPosition) {
        ForegroundColorSpan[] colorSpans = editText.getText().getSpans(0, editText.getText().toString().length(), ForegroundColorSpan.class);
        People[] mentionSpans = editText.getText().getSpans(0, editText.getText().toString().length(), People.class);
        MentionClickSpan[] clickSpans = editText.getText().getSpans(0, editText.getText().toString().length(), MentionClickSpan.class);
        for (int i = 0; i < colorSpans.length; i++) {
            ForegroundColorSpan span = colorSpans[i];
            int start = editText.getText().getSpanStart(span);
            int end = editText.getText().getSpanEnd(span);
            if (cursorPosition >= start && cursorPosition < end) {
                editText.getText().removeSpan(span);
            }
        }

        for (int i = 0; i < clickSpans.length; i++) {
            MentionClickSpan span = clickSpans[i];
            int start = editText.getText().getSpanStart(span);
            int end = editText.getText().getSpanEnd(span);

            if (cursorPosition >= start && cursorPosition < end) {
                editText.getText().removeSpan(span);

            }
        }

        for (int i = 0; i < mentionSpans.length; i++) {
            People span = mentionSpans[i];
            int start = editText.getText().getSpanStart(span);
            int end = editText.getText().getSpanEnd(span);

            if (cursorPosition >= start && cursorPosition < end) {
                editText.getText().removeSpan(span);
                deleteRange(start, end);
            }
        }
        Log.e("TTT", " >> " + editText.getText().getSpans(0, editText.getText().toString().length(), People.class).length);
    }

    public static class People {
        @SerializedName("tag")
        @Expose
        public String tag;
        @SerializedName("user_id")
        @Expose
        public String userId;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        public People() {
        }

        public People(String tag, String userId) {
            this.tag = tag;
            this.userId = userId;
        }
    }

    public class MentionClickSpan extends ClickableSpan {

        public MentionClickSpan(int start, int end) {
        }

        @Override
        public void onClick(View view) {
            // The work is posted rather than run at once, so the selection is set after the
            // current click dispatch returns, and the span end is read at that later moment.
            // Example: a span ending at 7 in "hi @bob " (length 8) gives 8, which is not below 8,
            // so the cursor goes to 8; the clamp keeps it inside the text when the mention ends
            // the field.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    int currentPosition = editText.getText().getSpanEnd(MentionClickSpan.this) + 1;
                    editText.setSelection(editText.getText().length() > currentPosition ? currentPosition : editText.getText().length());
                }
            });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("TTT", "Before >> " + s + " >> " + start + " > " + after + " > " + count);
        int end = s.toString().length();

        // after < count means the edit replaces count characters with fewer, as a backspace does
        // (count 1, after 0).
        if (after < count) {
            // Detached while spans are removed, because deleteRange replaces the whole text with
            // setText, which would otherwise call this watcher again in the middle of the edit.
            editText.removeTextChangedListener(this);
            removeTagSpansAt(start);
            editText.addTextChangedListener(this);
            isDeleting = true;
        } else {
            isDeleting = false;
        }

    }

    public final boolean detectTagAt(CharSequence s, int cursorPosition) {
        String currentWord = getCurrentWord(s.toString(), cursorPosition);
        if (currentWord.startsWith("@") && !currentWord.endsWith(" ")) {
            tagStart = cursorPosition;
            tagActive = true;
            listener.tagInvoked(currentWord);
            currentTag = currentWord;
            return true;
        }
        return false;
    }

    /**
     * Starts a mention with an empty query when the character is "@", leaving currentTag
     * unchanged; with no listener it returns false.
     */
    public final boolean detectAtSymbol(char c, int cursorPosition) {
        if (c == '@' && listener != null) {
            tagStart = cursorPosition;
            tagActive = true;
            listener.tagInvoked("");
            return true;
        }
        return false;
    }

    /**
     * Text seen by the last onTextChanged. A call with identical text returns at once, and so does
     * one that differs only in letter case, because equalsIgnoreCase is used.
     */
    public String lastText;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equalsIgnoreCase(lastText)) {
            return;
        }
        lastText = s.toString();

        Log.e("TTT", "On >> " + s + " >> " + start + " > " + before + " > " + count);
        // Stays detached for the rest of the method and is re-attached at the end.
        editText.removeTextChangedListener(this);
        // For an insertion before is 0, so this is the index of the first new character; typing
        // "@" at the end of "hi " gives start 3, and s.charAt(3) is '@'.
        int cursorPosition = start + before;
        boolean finishedTagging = false;
        // True when that character is a space or a newline, for example a space typed after
        // "@bob"; both detections are then skipped, so an active mention is cancelled below.
        boolean spaceAfterTag = s.length() > cursorPosition && (s.charAt(cursorPosition) == ' ' || s.charAt(cursorPosition) == '\n');

        // While deleting, detection runs only for a mention that is already active, so backspacing
        // never starts a new one.
        if (isDeleting) {
            if (tagActive && s.length() > 0) {
                // Position just before the deleted range. Example: deleting "b" from "hi @b" gives
                // start 4 and before 1 with s "hi @", so leftCursor 3 lands on the "@" and the
                // mention restarts with an empty query.
                int leftCursor = start - before;
                if (leftCursor >= 0 && s.length() > leftCursor && !spaceAfterTag) {
                    finishedTagging = detectAtSymbol(s.charAt(leftCursor), leftCursor);
                }
                if (s.length() > leftCursor && !finishedTagging && !spaceAfterTag) {
                    finishedTagging = detectTagAt(s, leftCursor);
                }
            }
        } else {
            if (s.length() > cursorPosition && !isDeleting && !spaceAfterTag && s.length() > 0) {
                finishedTagging = detectAtSymbol(s.charAt(cursorPosition), cursorPosition);
            }
            if (s.length() > cursorPosition && !finishedTagging && !spaceAfterTag && s.length() > 0) {
                finishedTagging = detectTagAt(s, cursorPosition);
            }
        }

        // Any edit that does not detect the mention again ends it, and the listener is told
        // through tagCancelled.
        if (!finishedTagging && tagActive) {
            listener.tagCancelled();
            tagActive = false;
            currentTag = "";
        }
        editText.addTextChangedListener(this);
    }

    /**
     * Copies the text with its spans into a new builder, cuts [start, end), puts the result back
     * with setText and places the cursor at start. setText fires text watchers, so callers detach
     * this one first.
     */
    public final void deleteRange(int start, int end) {
        SpannableStringBuilder editableText = new SpannableStringBuilder();
        editableText.append(editText.getText());
        editableText.replace(start, end, "");
        editText.setText(editableText, TextView.BufferType.EDITABLE);
        editText.setSelection(start);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("TTT", "after >> " + s.toString());
    }

    /**
     * Passes its People and Context to a SpanClickListener on tap; with a null listener, taps do
     * nothing. updateDrawState does not call super, so ClickableSpan's link colour is not applied,
     * and the underline is turned off explicitly.
     */
    public static class TaggingClickableSpan extends ClickableSpan {
        public People person;
        public SpanClickListener listener;
        public Context context;

        public TaggingClickableSpan(People person, SpanClickListener listener, Context context) {
            this.person = person;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(person, context);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

    /**
     * Completes the active mention with the picked user, using the recorded tagStart and
     * currentTag, then ends the tagging session and notifies the listener.
     */
    public void tagUserName(String text, String id, String userTag) {
        tagUserName(text, id, tagStart, currentTag);
        listener.tagCancelled();
        tagActive = false;
        currentTag = "";
    }

    public void tagUserName(String text, String id, int tagStart, String tag) {
        editText.removeTextChangedListener(this);
        tagStart = tagStart + 1;
        String tagTextBuilder = text + " ";
        SpannableStringBuilder editableText = new SpannableStringBuilder();
        editableText.append(editText.getText());

        if (!TextUtils.isEmpty(tag)) {
            editableText.replace(tagStart - tag.length(), tagStart, "@");
            tagStart = tagStart - tag.length() + 1;
        }

        editableText.insert(tagStart, tagTextBuilder);
        editableText.setSpan(new MentionClickSpan(tagStart - 1, tagTextBuilder.length() + tagStart),
                tagStart - 1,
                tagTextBuilder.length() + tagStart - 1,
                0);
        editableText.setSpan(new People("@" + text, id),
                tagStart - 1,
                tagTextBuilder.length() + tagStart,
                0);
        editableText.setSpan(new ForegroundColorSpan(Color.BLUE),
                tagStart - 1,
                tagTextBuilder.length() + tagStart,
                0);
        // The edited copy replaces the whole text while this watcher is detached, so onTextChanged
        // does not see the change.
        editText.setText(editableText, TextView.BufferType.EDITABLE);
        editText.setSelection(tagStart + tagTextBuilder.length());
        editText.addTextChangedListener(this);
    }

    // Replaces each tagged mention with its JSON form, keeping the trailing space.
    public String getInputText() {
        SpannableStringBuilder editableText = new SpannableStringBuilder();
        editableText.append(editText.getText());
        People[] mentionSpans = editText.getText().getSpans(0, editText.getText().toString().length(), People.class);
        if (mentionSpans != null && mentionSpans.length > 0) {
            for (int i = 0; i < mentionSpans.length; i++) {
                People span = mentionSpans[i];
                // Positions are read from the copy, whose spans shift as earlier mentions are
                // replaced, so the order returned by getSpans does not matter.
                int start = editableText.getSpanStart(span);
                int end = editableText.getSpanEnd(span);
                editableText.removeSpan(span);
                // end - 1 leaves the trailing space in place. Example: "hi @bob " with a span at
                // 3..8 becomes "hi " + {"tag":"@bob","user_id":"42"} + " ".
                editableText.replace(start, end - 1, new Gson().toJson(span));
            }
        }
        return editableText.toString();
    }

    public void initText(People[] mentions) {
        if (mentions == null || mentions.length == 0) return;
        editText.removeTextChangedListener(this);
        String separator = "";

        for (People span : mentions) {
            editText.setText(editText.getText().append(separator));
            editText.setText(editText.getText().append("@"));
            // The tagStart passed here is the index of the "@" just appended, so the name is
            // inserted right after it.
            tagUserName(span.tag.startsWith("@") ? span.tag.substring(1) : span.tag, span.userId, editText.getText().length() - 1, "");
            separator = ",";
        }
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }
}
