package com.g.ralvatia.utils.PollOptionEditText;

import java.util.ArrayList;

public interface PollOptionsPresenter {

    // The non-blank options typed so far, trimmed, in order
    ArrayList<String> getPollOptionsData();
}
