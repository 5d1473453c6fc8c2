/*
 * Wraps the topic list given to the constructor as one detail-page row of type 42; the list is
 * stored as passed, with no copy, and no setter replaces it.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * The row of topics shown on a diary's detail page.
 */
public class DiaryDetailTagListModel implements IModel
{
    private List<TopicModel> topicList;

    public DiaryDetailTagListModel(List<TopicModel> topicList)
    {
        this.topicList = topicList;
    }

    @Override
    public int getModelType() {
        return 42;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }
}
