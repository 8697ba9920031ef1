/*
 * Confirmation screen shown after a payment. It displays the user's profile picture cropped to a
 * circle and a continue button that returns to DrawerActivity.
 */
package com.obsatro.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.services.UserAccountStore;

public class SuccessfulPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_payment);

        // Clicks on the continue button go through returnToDrawer, which is public and can also be
        // called directly.
        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToDrawer();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.payment_successful_image);
        ImageRequest.create(imageView)
                .setUrl(UserAccountStore.getInstance().getProfilePictureUrl())
                .setPostProcessor(new CircleTransform())
                .display();
    }

    public void returnToDrawer() {
        Intent intent = new Intent(this, DrawerActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task before DrawerActivity starts, so back
        // navigation cannot return to this or any earlier screen in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
