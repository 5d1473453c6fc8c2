/*
 * Stand-in for the PhotoPicker library's me.iwf.photopicker.PhotoPickerActivity (not served by any
 * registry). The picker screen: a "done" bar over a PhotoPickerFragment grid of the device's
 * images. clickConfirm returns the picked paths under PhotoPicker.KEY_SELECTED_PHOTOS; subclasses
 * override it. Gallery only: the camera tile and the preview of the real library are not offered.
 */
package me.iwf.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class PhotoPickerActivity extends AppCompatActivity {
    private PhotoPickerFragment pickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTRA_SHOW_GIF is never read, so GIFs are listed whatever the caller asked, while the
        // library leaves them out unless SHOW_GIF is set.
        int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9)
                - getIntent().getIntExtra(PhotoPicker.EXTRA_USED_COUNT, 0);
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView doneButton = new TextView(this);
        doneButton.setText("完成");
        doneButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        doneButton.setPadding(padding, padding, padding, padding);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirm();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pickerFragment = PhotoPickerFragment.newInstance(Math.max(maxCount, 1), original);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), pickerFragment).commitNow();
    }

    public PhotoPickerFragment getPickerFragment() {
        return pickerFragment;
    }

    protected void clickConfirm() {
        ArrayList<String> photos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        // the app's fork also hands the first pick on its own (a single photo replacing one on the page)
        if (!photos.isEmpty()) {
            intent.putExtra("FIRST_PHOTO", photos.get(0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
