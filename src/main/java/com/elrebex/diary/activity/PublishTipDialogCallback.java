/*
 * Listens to the publish tip dialog: the left button adds no behaviour of its own, and the right
 * button opens the diary for the stored topic, using the activity, diary, topic name and topic id
 * held by the subscriber.
 */
package com.elrebex.diary.activity;

import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.util.IntentNavigator;

class PublishTipDialogCallback implements BaseTipDialog.OnTipClickListener{
    final PublishResultSubscriber subscriber;

    PublishTipDialogCallback(PublishResultSubscriber subscribe){
        this.subscriber = subscribe;
    }

    @Override
    public void onLeftClick() {}

    @Override
    public void onRightClick() {
        PublishResultSubscriber s = subscriber;
        IntentNavigator.startDiaryWithTopic(s.activity, s.model, s.topicName, s.topicId);
    }

}
