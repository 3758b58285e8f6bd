/*
 * Holds an article's id, title and text. The two-argument constructor sets only title and content
 * and leaves Id null.
 */
package com.minomex.www.carchat.Models;

/**
 * One knowledge base article.
 */
public class KnowledgeRepository {
    public String Id;
    public String Title;
    public String Content;

    public KnowledgeRepository() {
    }

    public KnowledgeRepository(String title, String content) {
        this.Title = title;
        this.Content = content;
    }
}
