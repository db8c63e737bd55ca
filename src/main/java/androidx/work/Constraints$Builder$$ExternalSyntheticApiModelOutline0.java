/*
 * Static helpers, each forwarding its arguments to one instance method on a platform or library
 * object and returning that call's result unchanged. They keep no state and need no call order.
 * Callers pick a helper by its parameter types, so the names m_2 and m$1 exist only where another
 * helper already has the same parameter list.
 */
package androidx.work;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

import com.developer.ashishtech.apkobbextractor.MainActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Static wrappers around platform API calls on newer Android levels.
 */
public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    public static Application m(SystemJobService systemJobService) {
        return systemJobService.getApplication();
    }

    /**
     * Shares m's parameter list, so it needs a distinct name.
     */
    public static Context m_2(SystemJobService systemJobService) {
        return systemJobService.getApplicationContext();
    }

    /**
     * Resolves the resource through the given activity's own theme.
     */
    public static Drawable m(MainActivity mainActivity, int id) {
        return mainActivity.getDrawable(id);
    }

    public static ViewOutlineProvider m(AppBarLayout appBarLayout) {
        return appBarLayout.getOutlineProvider();
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Passing true for needsReschedule asks the job scheduler to run this job again under its
     * backoff policy.
     */
    public static void m(SystemJobService systemJobService, JobParameters jobParameters, boolean needsReschedule) {
        systemJobService.jobFinished(jobParameters, needsReschedule);
    }

    /**
     * Uses the startForeground overload that also takes a foreground service type.
     */
    public static void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }

    public static void m(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    /**
     * Shares the parameter list of the previous helper, hence the distinct name.
     */
    public static void m$1(AppBarLayout appBarLayout, boolean touchscreenBlocksFocus) {
        appBarLayout.setTouchscreenBlocksFocus(touchscreenBlocksFocus);
    }
}
