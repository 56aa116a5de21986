/*
 * Pairs a news item's content with its comments. The list reference is stored as passed, so the
 * holder and the caller share one list.
 */
package com.tortetro.bawa.models;

import java.util.List;

public class DataNewsDetail {
    private String content;
    private List<NewsComment> listComment;

    public DataNewsDetail(String content, List<NewsComment> listComment) {
        this.content = content;
        this.listComment = listComment;
    }

    public String getContent() {
        return content;
    }

    public List<NewsComment> getListComment() {
        return listComment;
    }
}
