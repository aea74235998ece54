/*
 * Holds a list of IssueStoryContent items that starts empty rather than null; the setter swaps in
 * whatever list it is given.
 */
package com.g.ralvatia.retrofit.model.issueReport;

import java.util.ArrayList;
import java.util.List;

public class LocalIssueStoryContent {
    public List<IssueStoryContent> issueStoryContents = new ArrayList<>();

    public List<IssueStoryContent> getIssueStoryContents() {
        return issueStoryContents;
    }

    public void setIssueStoryContents(List<IssueStoryContent> issueStoryContents) {
        this.issueStoryContents = issueStoryContents;
    }
}
