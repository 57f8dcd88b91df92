// Stand-in for UserVoice's Config: the feedback site, forum/topic, which sections to show, the
// user's identity and custom fields.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

public class Config {
    private final String site;
    private int forumId = -1;
    private int topicId = -1;
    private boolean showForum = true;
    private boolean showPostIdea = true;
    private String userId;
    private String userName;
    private String userEmail;
    private Map<String, String> customFields = new HashMap<>();

    public Config(String site) {
        this.site = site;
    }

    public void identifyUser(String id, String name, String email) {
        this.userId = id;
        this.userName = name;
        this.userEmail = email;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = new HashMap<>(customFields);
    }

    public String getSite() {
        return site;
    }

    public int getForumId() {
        return forumId;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean shouldShowForum() {
        return showForum;
    }

    public boolean shouldShowPostIdea() {
        return showPostIdea;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public Map<String, String> getCustomFields() {
        return new HashMap<>(customFields);
    }
}
