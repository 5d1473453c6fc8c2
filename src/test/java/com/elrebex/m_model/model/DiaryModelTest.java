/*
 * Gives Gson minimal server answers that carry only diaryId and type, and checks that each parsed
 * DiaryModel reports the list item type belonging to its diary type.
 */
package com.elrebex.m_model.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class DiaryModelTest {

    @Test
    public void listItemTypeFollowsTheDiaryTypeOfAServerAnswer() {
        Gson gson = new Gson();
        assertEquals(73, gson.fromJson("{\"diaryId\":1,\"type\":2}", DiaryModel.class).getModelType());
        assertEquals(81, gson.fromJson("{\"diaryId\":2,\"type\":3}", DiaryModel.class).getModelType());
        assertEquals(12, gson.fromJson("{\"diaryId\":3,\"type\":1}", DiaryModel.class).getModelType());
    }
}
