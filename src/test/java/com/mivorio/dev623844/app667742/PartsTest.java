/*
 * Tests single parts of the app, starting the launcher where an Activity is needed: a checkbox
 * preference's wrapping title, the bitmap format Glide decodes to, the audio receiver's reading of
 * playback status, when an interstitial helper runs its pending action, and how
 * AspectRatioImageView sizes itself against its drawable and an ancestor's width. The measure
 * helpers build the view from an attribute set and give it a 200 by 100 drawable. They place it in
 * a 400 by 400 FrameLayout with id pager as the content, and return the measured size as width x
 * height.
 */
package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void checkboxPreferenceTitleWraps() throws Exception {
        Activity activity = AppFlow.launcher().get();
        View row = LayoutInflater.from(activity).inflate(android.support.v7.preference.R.layout.preference, null);
        TextView title = row.findViewById(android.R.id.title);
        new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertFalse(title.isSingleLine());
    }

    @Test
    public void glideDecodesToArgb8888() throws Exception {
        Activity activity = AppFlow.launcher().get();
        final ImageView view = new ImageView(activity);
        String path = "Gallery103268/gallery_0/red.jpg";
        // The tag must equal the path, or ImageTarget drops the loaded drawable.
        view.setTag(path);
        BitmapDrawable held = ImageLoader.getInstance(activity).load(path, new ImageTarget(view, path));
        // A cache hit returns the drawable at once; otherwise Glide loads in the background and
        // the test waits until the target sets it.
        if (held == null) {
            AppFlow.waitFor(() -> view.getDrawable() != null);
            held = (BitmapDrawable) view.getDrawable();
        }
        assertEquals(Bitmap.Config.ARGB_8888, held.getBitmap().getConfig());
    }

    @Test
    public void audioReceiverReadsThePlaybackStatusByName() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Reset first, since the field is static and shared across tests.
        InterstitialHelperBase.audioPaused = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        // Neither the paused status nor an intent with another action leaves currentAudio set.
        assertNull(InterstitialHelperBase.currentAudio);
        try {
            // A status name that PlaybackStatus does not have must throw IllegalArgumentException.
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Unknown"));
            throw new AssertionError("an unknown status was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void interstitialRunsThePendingActionOnceAtItsState() {
        final int[] runs = {0};
        InterstitialHelperBase onPause = new InterstitialHelperBase() {
            protected int getState() { return AdConstants.RUN_ON_PAUSE; }
            protected boolean canShow() { return true; }
            protected boolean isReady() { return true; }
            protected boolean isLoaded() { return true; }
            protected boolean shouldShow(Activity activity) { return true; }
            protected void load() { }
        };
        // With RUN_ON_PAUSE the action waits: showOrRun reports true, resuming does not run it,
        // and only the first of two pauses does.
        assertTrue(onPause.showOrRun(() -> runs[0]++));
        onPause.onResumedState();
        assertEquals(0, runs[0]);
        onPause.onPausedState();
        onPause.onPausedState();
        assertEquals(1, runs[0]);
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawable() throws Exception {
        Activity activity = AppFlow.launcher().get();
        // A 200x100 drawable in a space 300 wide: the width fills 300 and the height keeps the 2:1
        // ratio, giving 150.
        assertEquals("300x150", measure(activity, "width|height", null, MeasureSpec.AT_MOST));
        // With only the width adjusted and an exact width of 300, the height still follows the
        // ratio.
        assertEquals("300x150", measure(activity, "width", null, MeasureSpec.EXACTLY));
        // Half of a 400 wide ancestor caps the width at 200.
        assertEquals("200x100", measure(activity, "width|height", "0.5", MeasureSpec.AT_MOST));
        // An id that no ancestor carries, up to the window's root, sets no cap.
        assertEquals("300x150", measure(activity, "width|height", "0.5", "@id/recycler", MeasureSpec.AT_MOST));
    }

    private static String measure(Activity activity, String adjust, String widthRatio, int mode) {
        return measure(activity, adjust, widthRatio, "@id/pager", mode);
    }

    private static String measure(Activity activity, String adjust, String widthRatio, String related, int mode) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustDimensions, adjust);
        if (widthRatio != null) {
            // The ratio applies to the width of the ancestor whose id relatedViewId names.
            attrs.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.relatedViewId, related);
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.addView(view);
        activity.setContentView(ancestor, new FrameLayout.LayoutParams(400, 400));
        // The height allows up to 300, so in each case the ratio, not the bound, decides it.
        view.measure(MeasureSpec.makeMeasureSpec(300, mode), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }
}
