/*
 * Bundles app-wide helpers: recursive typeface assignment and price formatting as static methods,
 * and per-instance helpers for alert dialogs, view animations, duration text, recursive file copy
 * and a daily alarm. The animation helpers snapshot a view's drawing cache into an ImageView, add
 * that copy to the root view, and then move the copy. dragView lets the user drag such a copy and,
 * when it is released high enough, hands it to animateAddToCart, which flies it to the cart
 * button. Both methods share mCurrentAnimator, so starting either one cancels a running flight.
 * The drag fields hold the single active drag copy and the finger offsets.
 */
package com.seldeza.iReady2Sell.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.recivers.AlarmReceiver;
import com.star.utils.StarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public class Utils {

    /**
     * Time units in milliseconds built from ONE_SECOND, e.g. ONE_DAY = 1000*60*60*24 = 86,400,000;
     * millisToLongDHMS divides by these and setMidinghtSync repeats every ONE_DAY.
     */
    public static final long ONE_SECOND = 1000;
    public static final long SECONDS = 60;
    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long MINUTES = 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long HOURS = 24;
    public static final long ONE_DAY = ONE_HOUR * 24;
    /**
     * Raw screen Y where the current drag began; the drop test compares the release Y against it.
     */
    private float startY = 0;
    /**
     * The floating snapshot being dragged; drag and stopDrag act on it only when non-null, and
     * each dragView call replaces it.
     */
    private View dragView = null;
    /**
     * Latest raw touch coordinates, written on every touch event before they are passed to drag.
     */
    private float x, y;
    /**
     * Distance from the finger to the copy's top-left corner, taken on ACTION_DOWN so the copy
     * does not jump under the finger while moving.
     */
    private float yOffset = 0;
    private float xOffset = 0;
    /**
     * Shared by every run of a showMessage Runnable; each run builds a fresh builder into it.
     */
    private AlertDialog.Builder alrtdialog;

    /**
     * Applies the typeface named by each child's tag ("R", "L" or "UL") to the text views below the given view.
     */
    public static void overrideFonts(View v) {
        try {
            // Declared outside the loop, so when a child's tag is not a String the failed cast
            // leaves the previous child's mode in place.
            String fontMode = "";
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    try {
                        fontMode = (String) child.getTag();
                    } catch (Exception e) {
                    }
                    try {
                        if (child instanceof EditText) {
                            // A null tag reaches here as null and equalsIgnoreCase throws; the
                            // catch below swallows it, so that child keeps its typeface and
                            // recursion still continues.
                            if (fontMode.equalsIgnoreCase("R")) {
                                ((EditText) child).setTypeface(GeneralSettings.getInstanse().getRegularTypeface());
                            } if (fontMode.equalsIgnoreCase("L")) {
                                ((EditText) child).setTypeface(GeneralSettings.getInstanse().getLightTypeface());
                            } if (fontMode.equalsIgnoreCase("UL")) {
                                ((EditText) child).setTypeface(GeneralSettings.getInstanse().getUltraLightTypeface());
                            }
                        }
                        // EditText and Button both extend TextView, so this branch also reaches
                        // them and sets the same typeface again.
                        if (child instanceof TextView) {
                            if (fontMode.equalsIgnoreCase("R")) {
                                ((TextView) child).setTypeface(GeneralSettings.getInstanse().getRegularTypeface());
                            } if (fontMode.equalsIgnoreCase("L")) {
                                ((TextView) child).setTypeface(GeneralSettings.getInstanse().getLightTypeface());
                            } if (fontMode.equalsIgnoreCase("UL")) {
                                ((TextView) child).setTypeface(GeneralSettings.getInstanse().getUltraLightTypeface());
                            }
                        }
                        if (child instanceof Button) {
                            if (fontMode.equalsIgnoreCase("R")) {
                                ((Button) child).setTypeface(GeneralSettings.getInstanse().getRegularTypeface());
                            } if (fontMode.equalsIgnoreCase("L")) {
                                ((Button) child).setTypeface(GeneralSettings.getInstanse().getLightTypeface());
                            } if (fontMode.equalsIgnoreCase("UL")) {
                                ((Button) child).setTypeface(GeneralSettings.getInstanse().getUltraLightTypeface());
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Recursion runs for every child, even when its typeface step threw, so nested
                    // layouts are covered; children that are not ViewGroups stop at the instanceof
                    // test.
                    overrideFonts(child);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rounds half-up to two decimals and groups thousands with the default locale's symbols,
     * always showing two fraction digits: 1234567.456 gives 1,234,567.46 and 5 gives 5.00. The
     * BigDecimal takes the double's exact binary value, so 2.675, stored slightly below, rounds to
     * 2.67.
     */
    public static String getPrice(double price) {
        BigDecimal bigDecimal = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        NumberFormat formatWithComma = new DecimalFormat("###,###,###.##");
        formatWithComma.setMinimumFractionDigits(2);
        return formatWithComma.format(bigDecimal) + "";
    }

    /**
     * Nothing is built until the returned Runnable runs, which must be on a thread that can show
     * dialogs; it then shows a cancelable dialog whose OK button posts action, if given, and whose
     * Cancel button only dismisses.
     */
    public Runnable showMessage(final String title, final String messag, final Context context, final Runnable action) {
        return new Runnable() {
            public void run() {
                try {
                    alrtdialog = new AlertDialog.Builder(context);
                    alrtdialog.setTitle(title);
                    alrtdialog.setMessage(messag);
                    alrtdialog.setCancelable(true).setNeutralButton("OK", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (action != null) {
                                        // Posting means action runs after this click handler
                                        // returns, on the thread whose Looper handler was bound to
                                        // at construction.
                                        handler.post(action);
                                    }
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // OK sits in the neutral slot and Cancel in the positive slot; both dismiss the
                // dialog, and only OK triggers action.
                alrtdialog.setCancelable(true).setPositiveButton("Cancel", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                alrtdialog.show();
            }
        };
    }

    /**
     * Set while a flight runs and cleared by its listener; dragView and animateAddToCart cancel it
     * before starting.
     */
    private Animator mCurrentAnimator;

    /**
     * Flies a snapshot of viewToAnimate from its window position to destinationView, shrinking it
     * to the destination's size over one second, then removes the snapshot.
     */
    public void animateAddToCart(final Context context, final View viewToAnimate, final View destinationView) {

        if (Build.VERSION.SDK_INT < 3.0) {
            return;
        }
        long mShortAnimationDuration = 1000;

        final float scale = context.getResources().getDisplayMetrics().density;

        // Only one flight runs at a time; cancelling the previous one fires its cleanup listener,
        // which removes its snapshot.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        int[] location = new int[2];
        viewToAnimate.getLocationInWindow(location);
        // The 0 * scale term adds nothing, so x and y are the view's window coordinates.
        final int x = (int) (location[0] + 0 * scale + 0.5f);
        final int y = (int) (location[1] + 0 * scale + 0.5f);


        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        mLayoutParams.format = PixelFormat.TRANSLUCENT;


        mLayoutParams.windowAnimations = 0;

        // getDrawingCache returns a bitmap only while the cache is enabled; the copy made below
        // stays usable after the listener turns the cache off.
        viewToAnimate.setDrawingCacheEnabled(true);

        // Snapshot the view from its drawing cache
        final Bitmap bitmap = Bitmap.createBitmap(viewToAnimate.getDrawingCache());

        final ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap);

        // Placing the copy at the original's window coordinates makes it appear over the original
        // before it moves.
        view.setX(x);
        view.setY(y);
        ((ViewGroup) viewToAnimate.getRootView()).addView(view, mLayoutParams);


        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        (((ViewGroup) viewToAnimate.getRootView())).getGlobalVisibleRect(startBounds, globalOffset);

        // Both rectangles are shifted by the root's global offset so they share the root's
        // coordinate space, in which the translations apply.
        destinationView.getGlobalVisibleRect(finalBounds);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        // Give the final bounds the aspect ratio of the start bounds and
        // compute the scale the snapshot shrinks to.
        float startScale;
        // Example: a 1080x1920 root (ratio 0.5625) and a 100x100 button (ratio 1) take the else
        // branch: startScale = 100/1080 ≈ 0.093, startHeight ≈ 178, deltaHeight ≈ 39, so
        // finalBounds grows to about 100x178 centred on the button. Because the bounds are ints,
        // the compound assignments truncate the float deltas.
        if ((float) startBounds.width() / startBounds.height()
                > (float) finalBounds.width() / finalBounds.height()) {
            // Extend final bounds horizontally
            startScale = (float) finalBounds.height() / startBounds.height();
            float startWidth = startScale * startBounds.width();
            float deltaWidth = (startWidth - finalBounds.width()) / 2;
            finalBounds.left -= deltaWidth;
            finalBounds.right += deltaWidth;
        } else {
            // Extend final bounds vertically
            startScale = (float) finalBounds.width() / startBounds.width();
            float startHeight = startScale * startBounds.height();
            float deltaHeight = (startHeight - finalBounds.height()) / 2;
            finalBounds.top -= deltaHeight;
            finalBounds.bottom += deltaHeight;
        }


        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the view (the default
        // is the center of the view).
        view.setPivotX(0f);
        view.setPivotY(0f);

        // Construct and run the parallel animation of the two translation and
        // two scale properties.
        AnimatorSet set = new AnimatorSet();
        // Translation and scale run together from their current values to the destination's corner
        // and to startScale, which is the scale the copy ends at.
        set
                .play(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, finalBounds.left)).with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, finalBounds.top)).with(ObjectAnimator.ofFloat(view, View.SCALE_X, startScale)).with(ObjectAnimator.ofFloat(view, View.SCALE_Y, startScale));
        set.setDuration(mShortAnimationDuration);
        // Tension 2 times extra tension 3 makes the copy pull back before leaving and overshoot
        // past the cart before settling.
        set.setInterpolator(new AnticipateOvershootInterpolator(2, 3));


        // End and cancel run the same cleanup, so however the set stops, the snapshot leaves the
        // root view and mCurrentAnimator is cleared.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewToAnimate.setDrawingCacheEnabled(false);

                view.setVisibility(View.GONE);
                ((ViewGroup) viewToAnimate.getRootView()).removeView(view);
                mCurrentAnimator = null;
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                viewToAnimate.setDrawingCacheEnabled(false);

                view.setVisibility(View.GONE);
                ((ViewGroup) viewToAnimate.getRootView()).removeView(view);
                mCurrentAnimator = null;
            }
        });
        set.start();
        // Stored after start so a later call can cancel this set.
        mCurrentAnimator = set;
    }

    /**
     * Floats a black-framed snapshot of viewToDrag over it that follows the finger. Releasing it
     * more than 200 px above the touch-down point, or within 100 px of the screen top, sends it to
     * the cart; otherwise it is removed.
     */
    public void dragView(final View parent, final Context context, View viewToDrag) {

        if (Build.VERSION.SDK_INT < 3.0) {
            return;
        }


        final float scale = context.getResources().getDisplayMetrics().density;

        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        int[] location = new int[2];
        viewToDrag.getLocationInWindow(location);
        final int viewX = (int) (location[0] + 0 * scale + 0.5f);
        final int viewY = (int) (location[1] + 0 * scale + 0.5f);


        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        mLayoutParams.format = PixelFormat.TRANSLUCENT;


        mLayoutParams.windowAnimations = 0;

        viewToDrag.setDrawingCacheEnabled(true);

        // Snapshot the view from its drawing cache
        final Bitmap bitmap = Bitmap.createBitmap(viewToDrag.getDrawingCache());
        dragView = new ImageView(context);
        // The black background shows through the 2-pixel padding as a frame around the snapshot.
        dragView.setBackgroundColor(Color.BLACK);
        dragView.setPadding(2, 2, 2, 2);
        ((ImageView) dragView).setImageBitmap(bitmap);


        dragView.setX(viewX);
        dragView.setY(viewY);
        ((ViewGroup) viewToDrag.getRootView()).addView(dragView, mLayoutParams);


        dragView.setFocusableInTouchMode(true);

        dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View tuchedView, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY();

                // On touch-down the finger's offset inside the copy is recorded: touching at raw Y
                // 800 a copy whose top is at 750 gives yOffset 50, so a move to 600 places its top
                // at 550.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = event.getRawY();
                    int[] dragLocation = new int[2];
                    dragView.getLocationInWindow(dragLocation);
                    final int dragX = (int) (dragLocation[0] + 0 * scale + 0.5f);
                    final int dragY = (int) (dragLocation[1] + 0 * scale + 0.5f);

                    yOffset = y - dragY;
                    yOffset -= event.getRawY() - y;
                    xOffset = x - dragX;
                    xOffset -= event.getRawX() - x;


                    drag(x, y);
                    event.setAction(MotionEvent.ACTION_MOVE);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StarUtils.println("Called.");
                    drag(x, y);
                }
                event.getAction();
                // Example: touch-down at 800 and release at 550 gives 250 > 200, so the copy goes
                // to the cart; release at 700 gives 100, and the copy is removed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Dropping it high enough adds it to the cart
                    if ((startY - event.getRawY()) > 200 || event.getRawY() < 100) {
                        // The drag copy itself is snapshotted and flown to the view with id
                        // top_cart_btn found from the root, and is then hidden.
                        animateAddToCart(context, dragView, dragView.getRootView().findViewById(R.id.top_cart_btn));
                        dragView.setVisibility(View.GONE);
                    } else {
                        stopDrag(parent);
                    }

                }

                // Consuming every event keeps the copy receiving the following MOVE and UP events
                // of the gesture.
                return true;
            }

        });
    }

    /**
     * Bound to the constructing thread's Looper, so a Utils instance must be made on a thread that
     * has one; showMessage posts actions through it.
     */
    private Handler handler = new Handler();

    /**
     * Places the copy's top-left at the raw touch point minus xOffset and yOffset, keeping the
     * finger at the spot where it first touched.
     */
    private void drag(float x, float y) {
        if (dragView != null) {
            dragView.setX(x - xOffset);
            dragView.setY(y - yOffset);
            ((ViewGroup) dragView.getRootView()).refreshDrawableState();
        }

    }

    /**
     * Hides the drag copy and detaches it from the root view; errors are printed, not thrown.
     */
    private void stopDrag(View parent) {
        try {
            if (dragView != null) {
                dragView.setVisibility(View.GONE);

                ((ViewGroup) dragView.getRootView()).removeView(dragView);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows view and slides its translationX from fX to tX over duration ms, resolving the
     * property by name. parentView is invalidated on every frame so the parent redraws with the
     * moving child.
     */
    public void translateX(final View view, final View parentView, float fX, float tX, long duration) {

        view.setVisibility(View.VISIBLE);

        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationX", fX, tX);
        mover.setDuration(duration);
        mover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                parentView.invalidate();
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mover);
        animatorSet.start();
    }

    /**
     * Same as translateX for the Y axis, using the TRANSLATION_Y property object instead of a
     * name.
     */
    public void translateY(final View view, final View parentView, float fY, float tY, long duration) {

        view.setVisibility(View.VISIBLE);

        ObjectAnimator mover = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fY, tY);
        mover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                parentView.invalidate();
            }
        });
        mover.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mover);
        animatorSet.start();
    }


    /**
     * Formats whole days, hours and minutes and drops seconds: 90,061,000 ms is 1 day with
     * 3,661,000 left, then 1 hour with 61,000 left, then 1 minute, giving "1 day, 1 hour, 1
     * minute". Under one second it returns "0 second"; from one second up to one minute nothing is
     * appended and the result is empty.
     */
    public String millisToLongDHMS(long duration) {
        StringBuffer res = new StringBuffer();
        if (duration < ONE_SECOND) {
            return "0 second";
        }
        long temp = 0;

        if (duration >= ONE_SECOND) {
            temp = duration / ONE_DAY;
            if (temp > 0) {
                duration -= temp * ONE_DAY;
                // The comma is added only if at least a minute remains, so 86,400,000 ms gives "1
                // day" with no trailing separator.
                res.append(temp).append(" day").append(temp > 1 ? "s" : "")
                        .append(duration >= ONE_MINUTE ? ", " : "");
            }

            temp = duration / ONE_HOUR;
            if (temp > 0) {
                duration -= temp * ONE_HOUR;
                res.append(temp).append(" hour").append(temp > 1 ? "s" : "")
                        .append(duration >= ONE_MINUTE ? ", " : "");
            }
            temp = duration / ONE_MINUTE;
            if (temp > 0) {
                duration -= temp * ONE_MINUTE;
                res.append(temp).append(" minute").append(temp > 1 ? "s" : "");
            }

        }

        return res.toString();
    }

    /**
     * Recursively mirrors sourceLocation into targetLocation and copies files byte for byte,
     * overwriting any existing target. Directories are created with mkdir, which makes only the
     * last level, so targetLocation's parent must already exist.
     */
    public void copyDirectoryOneLocationToAnotherLocation(Context context, File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            // Each child name is used for both the source and the target File, so the tree shape
            // is kept.
            String[] children = sourceLocation.list();
            for (int i = 0; i < sourceLocation.listFiles().length; i++) {

                copyDirectoryOneLocationToAnotherLocation(context, new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, ending the loop; each pass writes only the len
            // bytes actually read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Schedules AlarmReceiver to fire daily from today's midnight; that time is usually already
     * past, so the first broadcast fires at once and later ones every ONE_DAY.
     */
    public void setMidinghtSync(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Fixed request code 56: repeated calls get the same PendingIntent, and setRepeating with
        // it replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 56, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared, so the trigger keeps the current time's millisecond part.
        calendar.set(Calendar.SECOND, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ONE_DAY, pendingIntent);
    }
}
