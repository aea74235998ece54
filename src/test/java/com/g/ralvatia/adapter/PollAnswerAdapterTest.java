package com.g.ralvatia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.hub.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The resource pipeline: a first-commit adapter inflates its row through the generated R and the resource APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PollAnswerAdapterTest {

    @Test
    public void inflatesAndBindsPollAnswerRow() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        Answer yes = new Answer();
        yes.answerText = "Yes";
        PollAnswerAdapter adapter = new PollAnswerAdapter(context, Arrays.asList(yes, new Answer()));
        PollAnswerAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Yes", holder.tvAnswer.getText().toString());
        assertSame(holder.itemView, holder.root);
        assertEquals(R.id.tvAnswer, holder.tvAnswer.getId());
    }
}
